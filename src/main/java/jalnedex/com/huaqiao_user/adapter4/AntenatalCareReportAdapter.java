/*
 * Lists antenatal care reports as numbered text rows labelled 产检报告; counting, item lookup and row
 * drawing come from RowAdapter.
 */
package jalnedex.com.huaqiao_user.adapter4;

import java.util.List;

import jalnedex.com.huaqiao_user.model.AntenatalCareReport;

/** Rows of the 产检报告 list. */
public class AntenatalCareReportAdapter extends RowAdapter<AntenatalCareReport> {

    public AntenatalCareReportAdapter(List<AntenatalCareReport> items) {
        super(items, "产检报告");
    }
}
