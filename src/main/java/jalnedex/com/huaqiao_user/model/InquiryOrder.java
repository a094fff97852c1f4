/*
 * Models one row of the user's order list as parsed by Gson. Common fields describe any order, and
 * a nested doctor and a package list describe what was bought. Gson leaves fields missing from a
 * reply at their defaults, so fields that belong to one kind of order must be null-checked before
 * they are read.
 */
package jalnedex.com.huaqiao_user.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An order of the user: what was ordered (doctor packages, a hospital appointment or a project), its amount,
 * status ("WaitPay", "DealSuccess" ...) and type ("MedicalMakeOrder", "PreCheckOrder", "LmmuneMakeOrder" ...).
 */
public class InquiryOrder {
    private String orderNumber;
    /**
     * A string, unlike PackageBean.price, so it must be parsed before any arithmetic.
     */
    private String amount;
    private String status;
    private String orderType;
    private String time;
    private String appointmentDate;
    private String appointmentTimeSlot;
    private String hospitalName;
    private String address;
    private String project;
    private DoctorBean doctor;
    /**
     * package is a Java keyword and cannot name a field, so this annotation maps the JSON key
     * "package" onto packageX.
     */
    @SerializedName("package")
    private List<PackageBean> packageX;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTime() {
        return time;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTimeSlot() {
        return appointmentTimeSlot;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAddress() {
        return address;
    }

    public String getProject() {
        return project;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public List<PackageBean> getPackageX() {
        return packageX;
    }

    /**
     * Not final: InquiryOrderDetail.DetailsBean.DoctorBean extends it, so adding or renaming a
     * field here also changes how order details are parsed.
     */
    public static class DoctorBean {
        private String doctorId;
        private String name;
        private String title;
        private String hospital;
        private String department1;

        public String getDoctorId() {
            return doctorId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDepartment1() {
            return department1;
        }
    }

    /**
     * Also extended by the detail's PackageBean. price is a double and quantity an int, so both
     * read 0 when a reply leaves them out.
     */
    public static class PackageBean {
        private String name;
        private double price;
        private int quantity;
        private String timeLimitUnit;
        private String serviceType;

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getTimeLimitUnit() {
            return timeLimitUnit;
        }

        public String getServiceType() {
            return serviceType;
        }
    }
}
