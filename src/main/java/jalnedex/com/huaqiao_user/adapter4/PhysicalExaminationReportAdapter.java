/*
 * Lists physical examination reports as numbered text rows labelled 体检报告; RowAdapter handles
 * counting, item lookup and the drawing of rows.
 */
package jalnedex.com.huaqiao_user.adapter4;

import java.util.List;

import jalnedex.com.huaqiao_user.model.PhysicalExaminationReport;

/** Rows of the 体检报告 list. */
public class PhysicalExaminationReportAdapter extends RowAdapter<PhysicalExaminationReport> {

    public PhysicalExaminationReportAdapter(List<PhysicalExaminationReport> items) {
        super(items, "体检报告");
    }
}
