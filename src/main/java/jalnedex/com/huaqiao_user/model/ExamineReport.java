/*
 * Builds report rows on the client. getExamineReport is the only way to set the three fields,
 * since there are no setters and no other constructor.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One row of an examination report: type "0" is a short label/value row, "1" a long text row.
 */
public class ExamineReport {
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Does not check type, so a value other than "0" or "1" is stored as given.
     */
    public static ExamineReport getExamineReport(String type, String title, String content) {
        ExamineReport report = new ExamineReport();
        report.type = type;
        report.title = title;
        report.content = content;
        return report;
    }
}
