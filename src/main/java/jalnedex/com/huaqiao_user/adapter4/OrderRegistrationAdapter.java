/*
 * Lists registration appointments as numbered text rows labelled 挂号预约, relying on RowAdapter for
 * counting, lookup and row drawing.
 */
package jalnedex.com.huaqiao_user.adapter4;

import java.util.List;

import jalnedex.com.huaqiao_user.model.OrderRegistration;

/** Rows of the 挂号预约 list. */
public class OrderRegistrationAdapter extends RowAdapter<OrderRegistration> {

    public OrderRegistrationAdapter(List<OrderRegistration> items) {
        super(items, "挂号预约");
    }
}
