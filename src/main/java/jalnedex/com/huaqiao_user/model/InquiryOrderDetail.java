/*
 * Parses the detail view of one order: the order number and creation time at the top, with details
 * holding the doctor and the package list. The nested types reuse InquiryOrder's beans by
 * extension, and Gson also fills fields declared in a superclass.
 */
package jalnedex.com.huaqiao_user.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An order in full: its number, time and the doctor and packages it is for.
 */
public class InquiryOrderDetail {
    private String orderNumber;
    private String createTime;
    private DetailsBean details;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public DetailsBean getDetails() {
        return details;
    }

    public static class DetailsBean {
        private DoctorBean doctor;
        /**
         * The same mapping as in InquiryOrder: the keyword package cannot be a field name, so the
         * JSON key is mapped onto packageX.
         */
        @SerializedName("package")
        private List<PackageBean> packageX;

        public DoctorBean getDoctor() {
            return doctor;
        }

        public List<PackageBean> getPackageX() {
            return packageX;
        }

        /** The same doctor fields as an order in the list. */
        public static class DoctorBean extends InquiryOrder.DoctorBean {
        }

        /** The same package fields as an order in the list. */
        public static class PackageBean extends InquiryOrder.PackageBean {
        }
    }
}
