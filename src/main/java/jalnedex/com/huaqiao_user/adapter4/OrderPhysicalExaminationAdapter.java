/*
 * Lists physical examination appointments as numbered rows labelled 体检预约; RowAdapter does the
 * counting, lookup and drawing of each row.
 */
package jalnedex.com.huaqiao_user.adapter4;

import java.util.List;

import jalnedex.com.huaqiao_user.model.OrderPhysicalExamination;

/** Rows of the 体检预约 list. */
public class OrderPhysicalExaminationAdapter extends RowAdapter<OrderPhysicalExamination> {

    public OrderPhysicalExaminationAdapter(List<OrderPhysicalExamination> items) {
        super(items, "体检预约");
    }
}
