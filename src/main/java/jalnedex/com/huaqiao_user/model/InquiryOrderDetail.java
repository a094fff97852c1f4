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
        @SerializedName("package")
        private List<PackageBean> packageX;

        public DoctorBean getDoctor() {
            return doctor;
        }

        public List<PackageBean> getPackageX() {
            return packageX;
        }

        public static class DoctorBean {
            private String name;
            private String title;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }
        }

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
}
