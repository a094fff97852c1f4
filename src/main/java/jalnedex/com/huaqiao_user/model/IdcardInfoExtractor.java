package jalnedex.com.huaqiao_user.model;

/**
 * Reads the birth date and gender out of a Chinese resident ID number: 18 digits with the birth date
 * yyyyMMdd at 7-14 and the sex digit at 17, or the old 15 digits with yyMMdd at 7-12 and the sex digit
 * at 15. An odd sex digit is a man. Parts of a number too short to hold them stay empty.
 */
public class IdcardInfoExtractor {

    private String year = "";
    private String month = "";
    private String day = "";
    private String gender = "";

    public IdcardInfoExtractor(String idNumber) {
        if (idNumber == null) {
            return;
        }
        String id = idNumber.trim();
        String birth;
        char sex;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
            sex = id.charAt(16);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
            sex = id.charAt(14);
        } else {
            return;
        }
        year = birth.substring(0, 4);
        month = birth.substring(4, 6);
        day = birth.substring(6, 8);
        if (Character.isDigit(sex)) {
            gender = (sex - '0') % 2 == 1 ? "男" : "女";
        }
    }

    public String getGender() {
        return gender;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
