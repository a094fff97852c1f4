/*
 * Reuses the disease history check-box rows, per-position state and written-in fields unchanged
 * for the disease selection screen.
 */
package jalnedex.com.huaqiao_user.adapter6;

import android.content.Context;

/**
 * 疾病选择的适配器: the same check-box rows as the disease history.
 */
public class DiseaseSelectAdapter extends DiseaseHistoryAdapter {

    public DiseaseSelectAdapter(Context context, String[] diseases) {
        super(context, diseases);
    }
}
