/*
 * Holds one disease type entry as three plain string fields with getters, setters and a toString;
 * no value is checked or derived.
 */
package jalnedex.com.huaqiao_user.model;

public class SignDiseases {

    private String diseaseTypeCode;
    private String diseaseTypeName;
    private String id;

    public String getDiseaseTypeCode() {
        return diseaseTypeCode;
    }

    public String getDiseaseTypeName() {
        return diseaseTypeName;
    }

    public String getId() {
        return id;
    }

    public void setDiseaseTypeCode(String diseaseTypeCode) {
        this.diseaseTypeCode = diseaseTypeCode;
    }

    public void setDiseaseTypeName(String diseaseTypeName) {
        this.diseaseTypeName = diseaseTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints all three fields; a null field appears as the text null inside its quotes.
        return "SignDiseases{" +
                "diseaseTypeCode='" + diseaseTypeCode + '\'' +
                ", diseaseTypeName='" + diseaseTypeName + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
