/*
 * Describes one examination report: text fields for the ordering organisation, exam type, item,
 * body part, reporting doctor, time and a link, plus two nested holders for the hospital and the
 * patient. All members are plain getter and setter pairs, and the nested types are filled and read
 * through the outer object's hospital and patient fields.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * Serializable, and because hospital and patient are non-transient fields, their types must be
 * Serializable too or writing a report that has them set throws NotSerializableException.
 */
public class ResultReport implements Serializable {

    private String applicationOrganName;
    private String examinationTypeName;
    /**
     * Null until set, so a caller reading getHospital().getName() needs a null check first.
     */
    private HospitalBean hospital;
    private String itemName;
    private String pacsReportId;
    private String partOfCheck;
    private PatientBean patient;
    private String reportDoctorName;
    private String reportTime;
    /**
     * The link is kept as raw text; nothing here checks that it is well formed.
     */
    private String url;

    public String getApplicationOrganName() {
        return applicationOrganName;
    }

    public String getExaminationTypeName() {
        return examinationTypeName;
    }

    public HospitalBean getHospital() {
        return hospital;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPacsReportId() {
        return pacsReportId;
    }

    public String getPartOfCheck() {
        return partOfCheck;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public String getReportDoctorName() {
        return reportDoctorName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getUrl() {
        return url;
    }

    public void setApplicationOrganName(String applicationOrganName) {
        this.applicationOrganName = applicationOrganName;
    }

    public void setExaminationTypeName(String examinationTypeName) {
        this.examinationTypeName = examinationTypeName;
    }

    public void setHospital(HospitalBean hospital) {
        this.hospital = hospital;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPacsReportId(String pacsReportId) {
        this.pacsReportId = pacsReportId;
    }

    public void setPartOfCheck(String partOfCheck) {
        this.partOfCheck = partOfCheck;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public void setReportDoctorName(String reportDoctorName) {
        this.reportDoctorName = reportDoctorName;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested, so it holds no hidden reference to a ResultReport and can be created and
     * serialized on its own.
     */
    public static class HospitalBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Also static and Serializable for the same reason; gender is free text, not an enum, so any
     * value passes through unchanged.
     */
    public static class PatientBean implements Serializable {

        private String gender;
        private String name;
        private String userId;

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
