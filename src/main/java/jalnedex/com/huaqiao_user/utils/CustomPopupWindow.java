/*
 * A full-width popup built from a caller-supplied layout. That layout must contain an
 * AutoLinearLayout with id ll_popup, and inside it a view with id view that is made half
 * transparent. Tapping anywhere on that container dismisses the popup. Because the popup is
 * focusable and has a background set, outside touches dismiss it too. getContentLayout hands the
 * container to callers so they can add views or listeners.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zhy.autolayout.AutoLinearLayout;

import jalnedex.com.huaqiao_user.R;

public class CustomPopupWindow extends PopupWindow
{
    private Activity activity;
    private View contentView;
    private int layoutResId;
    private boolean cancelable;
    private long lastShownTime=-1;
    private AutoLinearLayout contentLayout;
    private View dimView;

    public CustomPopupWindow(final Activity context, int layoutResId, boolean cancelable)
    {
        this.activity = context;
        this.layoutResId = layoutResId;
        this.cancelable = cancelable;
        initView();
    }

    private void initView()
    {
        contentView=activity.getLayoutInflater().inflate(layoutResId,null);
        contentLayout=(AutoLinearLayout)contentView.findViewById(R.id.ll_popup);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older Android versions, even an empty BitmapDrawable.
        this.setBackgroundDrawable(new BitmapDrawable());
        this. setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        // The lookup searches only inside contentLayout, so the view with id view must be its
        // descendant, or setAlpha throws NullPointerException.
        dimView=contentLayout.findViewById(R.id.view);
        dimView.setAlpha(0.5f);
        // This listener covers the whole container, so child views need their own click listeners
        // if a tap on them should not close the popup.
        contentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    public AutoLinearLayout getContentLayout()
    {
        return contentLayout;
    }

    @Override
    public void dismiss(){
        super.dismiss();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);

    }
}
