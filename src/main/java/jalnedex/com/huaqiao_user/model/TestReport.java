/*
 * A row of a laboratory report, filled either from outside into the private fields or through
 * getTestReport.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One row of a laboratory report: type "0" is normal, "1" high, "2" low; the first row of a report is its header.
 */
public class TestReport {
    private String type;
    private String name;
    private String result;
    private String unit;
    private String reference;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public String getUnit() {
        return unit;
    }

    public String getReference() {
        return reference;
    }

    /**
     * The only way the code here fills a row; it can assign the private fields because it sits
     * inside the class, and it stores every argument unchecked, so any type string is accepted,
     * not only the three listed.
     */
    public static TestReport getTestReport(String type, String name, String result, String unit, String reference) {
        TestReport report = new TestReport();
        report.type = type;
        report.name = name;
        report.result = result;
        report.unit = unit;
        report.reference = reference;
        return report;
    }
}
