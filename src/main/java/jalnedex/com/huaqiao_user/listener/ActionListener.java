/*
 * Three default methods form a chain, so a call to onItemSelected reaches whichever of the three a
 * screen overrides. Overriding an earlier method cuts off the later ones.
 */
package jalnedex.com.huaqiao_user.listener;

/**
 * Told which row of an order/info list was tapped. OrderInfoAdapter calls onItemSelected; the screens
 * name their handler onItemSelected, onItemAction or onAction, so each name hands the position on to
 * the next and a screen overrides the one it uses.
 */
public interface ActionListener {
    default void onItemSelected(int position) {
        onItemAction(position);
    }

    default void onItemAction(int position) {
        onAction(position);
    }

    /**
     * The end of the chain does nothing, so a screen that overrides none of the three ignores
     * taps.
     */
    default void onAction(int position) {
    }
}
