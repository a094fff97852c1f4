/*
 * A list entry that points at one diagnosis. Its time stays an ISO string, so sorting or
 * formatting it is left to the caller.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One diagnosis of the user's record: its id and time (ISO).
 */
public class DiagnoseList {
    private String diagnosisId;
    private String diagnosisTime;

    public String getDiagnosisId() {
        return diagnosisId;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }
}
