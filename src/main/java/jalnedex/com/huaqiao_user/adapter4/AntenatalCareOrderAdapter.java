/*
 * Shows each antenatal care appointment as a numbered text row labelled 产检预约, using RowAdapter for
 * counting, lookup and drawing.
 */
package jalnedex.com.huaqiao_user.adapter4;

import java.util.List;

import jalnedex.com.huaqiao_user.model.AntenatalCareOrder;

/** Rows of the 产检预约 list. */
public class AntenatalCareOrderAdapter extends RowAdapter<AntenatalCareOrder> {

    public AntenatalCareOrderAdapter(List<AntenatalCareOrder> items) {
        super(items, "产检预约");
    }
}
