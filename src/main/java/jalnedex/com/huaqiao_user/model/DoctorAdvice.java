/*
 * Carries a doctor's orders of one type: a type string plus a list of ItemBean entries, each with
 * its own id, creation time and serial number. Neither class validates anything. The list is
 * stored and returned as the same reference and stays null until set.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

/**
 * <p>     医嘱信息
 */

public class DoctorAdvice {

    private String medicalOrderType;
    private List<ItemBean> item;

    public String getMedicalOrderType() {
        return medicalOrderType;
    }

    public void setMedicalOrderType(String medicalOrderType) {
        this.medicalOrderType = medicalOrderType;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Static nested, so items can be built without an enclosing DoctorAdvice. All three fields are
     * plain strings, and the creation time is not parsed.
     */
    public static class ItemBean {

        private String createTime;
        private String id;
        private String serialnumber;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerialnumber() {
            return serialnumber;
        }

        public void setSerialnumber(String serialnumber) {
            this.serialnumber = serialnumber;
        }
    }
}
