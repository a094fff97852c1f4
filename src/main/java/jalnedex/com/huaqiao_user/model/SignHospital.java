/*
 * Carries one hospital's identity and display data (id, full and short names, address and a logo
 * location), all as plain strings. It is the nested hospital object of a doctor profile and has no
 * logic beyond getters, setters and toString.
 */
package jalnedex.com.huaqiao_user.model;

public class SignHospital {

    /**
     * hospitalAddress : string
     * hospitalName : string
     * hospitalShortName : string
     * id : string
     * logoUrl : string
     */

    private String hospitalAddress;
    private String hospitalName;
    private String hospitalShortName;
    private String id;
    /**
     * Kept as the raw string from the server. Nothing here checks that it is a well-formed
     * address.
     */
    private String logoUrl;

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalShortName() {
        return hospitalShortName;
    }

    public String getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHospitalShortName(String hospitalShortName) {
        this.hospitalShortName = hospitalShortName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an empty value shows as '' and a null one as 'null'.
        return "SignHospital{" +
                "hospitalAddress='" + hospitalAddress + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", hospitalShortName='" + hospitalShortName + '\'' +
                ", id='" + id + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                '}';
    }

}
