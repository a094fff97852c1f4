/*
 * A read-only version record; only version_code is an int that can be compared numerically, while
 * the name, size and notes stay display strings.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The newest app version the server offers: its code (compared with the installed versionCode), name, size and release notes.
 */
public class VersionInfo {
    /**
     * Reads 0 when absent, which is never above an installed versionCode, since those are
     * positive.
     */
    private int version_code;
    private String version_name;
    private String file_size;
    private String remark;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getRemark() {
        return remark;
    }
}
