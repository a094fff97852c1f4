/*
 * A read-only record of one appointment, kept as strings except for two flags; nothing here parses
 * the date or checks the type, so callers interpret them.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One appointment of the user: the business it is for, its date, the doctor, and whether it was evaluated
 * and whether the diagnosis can be opened.
 */
public class MyAppointment {
    private String businessId;
    private String businessType;
    private String businessTypeName;
    private String businessDate;
    private String doctorName;
    private String doctorProfessionalTitle;
    private String doctorUserId;
    /**
     * Reads false both when no evaluation exists and when the value was never set, since boolean
     * fields default to false.
     */
    private boolean isHaveEvaluate;
    /**
     * Defaults to false the same way when absent.
     */
    private boolean openDiagnosis;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorProfessionalTitle() {
        return doctorProfessionalTitle;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public boolean isIsHaveEvaluate() {
        return isHaveEvaluate;
    }

    public boolean isOpenDiagnosis() {
        return openDiagnosis;
    }
}
