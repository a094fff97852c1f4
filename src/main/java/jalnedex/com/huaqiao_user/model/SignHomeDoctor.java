/*
 * Keeps one doctor's profile as the server describes it: display texts, four service counters, a
 * star level, and nested hospital, department, professional-title and disease objects. Field names
 * match the keys of the sample JSON below, so a JSON mapper that binds by field name fills them
 * directly, and renaming a field breaks that binding. Values go in through the setters or the
 * mapper and come back through the getters. toString flattens the whole tree, nested objects
 * included, into one line for logging.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

public class SignHomeDoctor {

    /**
     * alreadyServiceNumber : 0
     * awardCertificate : string
     * bigDepartment : {"departmentName":"string","id":"string"}
     * canServiceNumber : 0
     * degree : string
     * doctorTypeEnum : string
     * everServiceNumber : 0
     * gphoto : string
     * hospital : {"hospitalAddress":"string","hospitalName":"string","hospitalShortName":"string","id":"string","logoUrl":"string"}
     * id : string
     * introduction : string
     * professionalTitle : {"id":"string","titleName":"string","titleTypeEnum":"string"}
     * serviceContent : string
     * smallDepartment : {"departmentName":"string","id":"string"}
     * starLevel : 0
     * totalServiceNumber : 0
     */

    private int alreadyServiceNumber;
    private String awardCertificate;
    private SignBigDepartment bigDepartment;
    /**
     * One of four separate counters (already, can, ever, total). Nothing here keeps them
     * consistent with each other, so callers must not assume that already plus can equals total,
     * or any other sum.
     */
    private int canServiceNumber;
    private String degree;
    private String doctorTypeEnum;
    private int everServiceNumber;
    private String gphoto;
    private SignHospital hospital;
    private String id;
    private String introduction;
    private SignPrefessional professionalTitle;
    private String serviceContent;
    private SignSmallDepartment smallDepartment;
    /**
     * A whole number. A fractional level from the server cannot be stored in this int.
     */
    private int starLevel;
    private int totalServiceNumber;
    /**
     * "diseaseName": "string"
     */
    private List<SignDiseases> diseases;

    public int getAlreadyServiceNumber() {
        return alreadyServiceNumber;
    }

    public String getAwardCertificate() {
        return awardCertificate;
    }

    public int getCanServiceNumber() {
        return canServiceNumber;
    }

    public String getDegree() {
        return degree;
    }

    public String getDoctorTypeEnum() {
        return doctorTypeEnum;
    }

    public int getEverServiceNumber() {
        return everServiceNumber;
    }

    public String getGphoto() {
        return gphoto;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getTotalServiceNumber() {
        return totalServiceNumber;
    }

    public void setAlreadyServiceNumber(int alreadyServiceNumber) {
        this.alreadyServiceNumber = alreadyServiceNumber;
    }

    public void setAwardCertificate(String awardCertificate) {
        this.awardCertificate = awardCertificate;
    }

    public void setBigDepartment(SignBigDepartment bigDepartment) {
        this.bigDepartment = bigDepartment;
    }

    public void setCanServiceNumber(int canServiceNumber) {
        this.canServiceNumber = canServiceNumber;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * Stores the caller's list reference as given, without copying it, so later changes to that
     * list show through this object.
     */
    public void setDiseases(List<SignDiseases> diseases) {
        this.diseases = diseases;
    }

    public void setDoctorTypeEnum(String doctorTypeEnum) {
        this.doctorTypeEnum = doctorTypeEnum;
    }

    public void setEverServiceNumber(int everServiceNumber) {
        this.everServiceNumber = everServiceNumber;
    }

    public void setGphoto(String gphoto) {
        this.gphoto = gphoto;
    }

    public void setHospital(SignHospital hospital) {
        this.hospital = hospital;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setProfessionalTitle(SignPrefessional professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setSmallDepartment(SignSmallDepartment smallDepartment) {
        this.smallDepartment = smallDepartment;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setTotalServiceNumber(int totalServiceNumber) {
        this.totalServiceNumber = totalServiceNumber;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes; numbers, nested objects and the diseases
        // list are not. A null string prints as 'null' while a null nested object prints as bare
        // null, and each nested value uses its own toString.
        return "SignHomeDoctor{" +
                "alreadyServiceNumber=" + alreadyServiceNumber +
                ", awardCertificate='" + awardCertificate + '\'' +
                ", bigDepartment=" + bigDepartment +
                ", canServiceNumber=" + canServiceNumber +
                ", degree='" + degree + '\'' +
                ", doctorTypeEnum='" + doctorTypeEnum + '\'' +
                ", everServiceNumber=" + everServiceNumber +
                ", gphoto='" + gphoto + '\'' +
                ", hospital=" + hospital +
                ", id='" + id + '\'' +
                ", introduction='" + introduction + '\'' +
                ", professionalTitle=" + professionalTitle +
                ", serviceContent='" + serviceContent + '\'' +
                ", smallDepartment=" + smallDepartment +
                ", starLevel=" + starLevel +
                ", totalServiceNumber=" + totalServiceNumber +
                ", diseases=" + diseases +
                '}';
    }

}
