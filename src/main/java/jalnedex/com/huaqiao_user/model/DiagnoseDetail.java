/*
 * Holds one diagnosis: a header with the doctor and date, a follow-up flag with its time, the
 * doctor's user id, and a list of named items.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * A diagnosis in full: doctor, date, the items diagnosed and whether (isVisit "1") and when to come back.
 */
public class DiagnoseDetail {
    private String doctorName;
    private String diagnosisDate;
    /**
     * A string flag, not a boolean. Only the value "1" means a follow-up, so visitTime matters
     * only in that case.
     */
    private String isVisit;
    private String visitTime;
    private String doctorUserId;
    /**
     * Can be null or empty; each entry pairs an item name with the free text written about it.
     */
    private List<ItemsBean> items;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDiagnosisDate() {
        return diagnosisDate;
    }

    public String getIsVisit() {
        return isVisit;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /** One diagnosed item: its name and what the doctor wrote about it. */
    public static class ItemsBean {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
