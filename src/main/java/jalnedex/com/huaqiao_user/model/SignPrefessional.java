/*
 * Describes a doctor's professional title with an id, a display name and a type code, all kept as
 * strings. It is the professionalTitle object of a doctor profile.
 */
package jalnedex.com.huaqiao_user.model;

public class SignPrefessional {

    /**
     * id : string
     * titleName : string
     * titleTypeEnum : string
     */

    private String id;
    private String titleName;
    /**
     * Held as the raw code string rather than a Java enum, so an unrecognised code from the server
     * is kept as it is instead of failing conversion.
     */
    private String titleTypeEnum;

    public String getId() {
        return id;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTitleTypeEnum() {
        return titleTypeEnum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleTypeEnum(String titleTypeEnum) {
        this.titleTypeEnum = titleTypeEnum;
    }

    @Override
    public String toString() {
        return "SignPrefessional{" +
                "id='" + id + '\'' +
                ", titleName='" + titleName + '\'' +
                ", titleTypeEnum='" + titleTypeEnum + '\'' +
                '}';
    }

}
