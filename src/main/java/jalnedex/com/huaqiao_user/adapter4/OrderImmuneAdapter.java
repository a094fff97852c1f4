/*
 * Lists immunization appointments as numbered text rows labelled 免疫预约, with all behaviour coming
 * from RowAdapter.
 */
package jalnedex.com.huaqiao_user.adapter4;

import java.util.List;

import jalnedex.com.huaqiao_user.model.OrderImmune;

/** Rows of the 免疫预约 list. */
public class OrderImmuneAdapter extends RowAdapter<OrderImmune> {

    public OrderImmuneAdapter(List<OrderImmune> items) {
        super(items, "免疫预约");
    }
}
