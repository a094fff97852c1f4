/*
 * Bundles a SearchDoctor with a SignPackageInfo into one object, with a getter and setter for each
 * and no logic between them.
 */
package jalnedex.com.huaqiao_user.model;

public class SignDoctorDetail {

    private SearchDoctor doctorInfo;
    private SignPackageInfo packageInfo;

    public SearchDoctor getDoctorInfo() {
        return doctorInfo;
    }

    public SignPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setDoctorInfo(SearchDoctor doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setPackageInfo(SignPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    @Override
    public String toString() {
        // Delegates to each member's toString, so a null member prints as null.
        return "SignDoctorDetail{" +
                "doctorInfo=" + doctorInfo +
                ", packageInfo=" + packageInfo +
                '}';
    }
}
