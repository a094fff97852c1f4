/*
 * Links a user's gender to a numeric code, a Chinese name and an uppercase flag string; each
 * static lookup scans the three constants in order and returns -1 or null when nothing matches.
 */
package com.obrofen.ecg.sdk.enums;

/** 用户信息中的性别 */
public enum Gender {
    MAN(0, "男", "MAN"),
    WOMAN(1, "女", "WOMAN"),
    SECRITY(2, "保密", "SECRITY");

    private int code;
    private String name;
    private String flagName; // 标识名称

    Gender(int genderCode, String genderName, String flagString) {
        code = genderCode;
        name = genderName;
        flagName = flagString;
    }

    /** 根据性别标识符获取标示码 */
    public static int getCode(String genderFlag) {
        // Comparison is exact and case-sensitive, so "man" returns -1; a null argument also
        // returns -1 because equals is called on the constant's own flag.
        for (Gender gender : values()) {
            if (gender.getFlagName().equals(genderFlag)) {
                return gender.code;
            }
        }
        return -1;
    }

    /** 根据性别名称获取标示码 */
    public static int getCodeByName(String genderFlag) {
        // Despite the parameter name, this compares against the Chinese name, so "女" gives 1 and
        // "WOMAN" gives -1.
        for (Gender gender : values()) {
            if (gender.getName().equals(genderFlag)) {
                return gender.code;
            }
        }
        return -1;
    }

    /** 根据性别标识码获取标识符 */
    public static String getFlagName(int genderCode) {
        for (Gender gender : values()) {
            if (gender.getCode() == genderCode) {
                return gender.flagName;
            }
        }
        return null;
    }

    /** 根据性别代码获取性别名称 */
    public static String getName(int genderCode) {
        for (Gender gender : values()) {
            if (gender.getCode() == genderCode) {
                return gender.name;
            }
        }
        return null;
    }

    /** 根据性别标识符获取性别名称 */
    public static String getName(String genderFlag) {
        for (Gender gender : values()) {
            if (gender.getFlagName().equals(genderFlag)) {
                return gender.name;
            }
        }
        return null;
    }

    /**
     * The ordinal equals the code here (MAN 0, WOMAN 1, SECRITY 2). A null index throws
     * NullPointerException on unboxing, and anything outside 0–2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Gender valueOf(Integer index) {
        return Gender.values()[index];
    }


    public int getCode() {
        return code;
    }

    /**
     * Returns the numeric code, the same value as getCode.
     */
    public int getDisplayValue() {
        return code;
    }

    public String getFlagName() {
        return flagName;
    }


    public String getName() {
        return name;
    }
}
