/*
 * Parses an ID card number once, in the constructor, into four strings that the getters return
 * unchanged.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * Reads the birth date and sex out of a 15- or 18-digit ID card number. The birth date is at 6..12
 * (yyMMdd, 19xx) or 6..14 (yyyyMMdd); the sex digit (odd = 男, even = 女) is the last (15) or the
 * 17th (18). Anything else leaves the fields empty.
 */
public class IdcardInfoExtractor {

    /**
     * All four start empty. The constructor sets them together, and only after every check passes,
     * so they are either all filled or all empty.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    private String gender = "";

    public IdcardInfoExtractor(String idcard) {
        if (idcard == null) {
            return;
        }
        String birth;
        char sexDigit;
        if (idcard.length() == 18) {
            birth = idcard.substring(6, 14);
            // Index 16 is the 17th character; the 18th character is never read.
            sexDigit = idcard.charAt(16);
        } else if (idcard.length() == 15) {
            // A 15-digit number holds a two-digit year, so "19" is put in front to make yyyyMMdd:
            // characters 6..11 "900307" become "19900307".
            birth = "19" + idcard.substring(6, 12);
            sexDigit = idcard.charAt(14);
        } else {
            return;
        }
        // Only digits are checked: eight digits and a digit sex character pass, and the month and
        // day values are taken as they are.
        if (!birth.matches("\\d{8}") || !Character.isDigit(sexDigit)) {
            return;
        }
        year = birth.substring(0, 4);
        month = birth.substring(4, 6);
        day = birth.substring(6, 8);
        // Subtracting '0' turns the character into its digit: '3' gives 3, which is odd, so 男; '4'
        // gives 4, which is even, so 女.
        gender = (sexDigit - '0') % 2 == 1 ? "男" : "女";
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

    public String getGender() {
        return gender;
    }
}
