/*
 * Models one signing record for the user: the signed doctor, an outpatient item, the purchased
 * service packages, a quantity, a signing type code and a status. The nested static classes mirror
 * the sample JSON below. The record and every nested class implement Serializable, so the whole
 * tree can be written out with standard Java serialization; a new nested type must also implement
 * it, or serialization throws NotSerializableException. Fields whose sample value is null are
 * typed Object, so callers must check and cast them.
 */
package jalnedex.com.huaqiao_user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 签约
 */
public class SignStatusList implements Serializable {

    /**
     * doctor : {"available_service_count":3,"current_service_count":2,"department1":"内科学","department2":"神经内科","diseases":[{"code":"G91.901","name":"脑积水"},{"code":"I60.202","name":"高血压脑干出血"}],"doctorId":"123456","hospital":"武汉大学中南医院","past_service_count":16,"photo":null,"rating":4,"title":"主任医师"}
     * doorDoctorItem : {"beginTime":null,"endTime":null,"packageName":"单次问诊","signingTypeEnum":"ONLINESIGN_SERVER_TYPR_ONE"}
     * id : 1c9c917c565fca8801565fcc70d20000
     * package : [{"beginTime":"2016-08-24T22:37:41+08:00","endTime":"2017-08-24T22:37:41+08:00","introduce":"专属家庭医生签约服务。","name":"1+4签约","packageItems":[{"itemname":null,"name":"面对面沟通交流（每期1次）"},{"itemname":null,"name":"上门诊治（至少1次）"},{"itemname":null,"name":"普通住院首日免费看护"},{"itemname":null,"name":"预约专家就医挂号服务"},{"itemname":null,"name":"体检实惠套餐购买"}],"price":12000,"quantity":1,"remainingDays":7,"serviceType":"1"},{"beginTime":"2016-08-24T22:37:41+08:00","endTime":"2017-08-24T22:37:41+08:00","introduce":"疾病诊治服务。","name":"3次图文咨询","packageItems":[{"itemname":null,"name":"疾病咨询（3次）"},{"itemname":null,"name":"上传复查记录（3次）"}],"price":170,"quantity":1,"remainingDays":7,"serviceType":"3"}]
     * quantity : 0
     * signingTypeEnum : ONLINESIGN_SERVER_TYPR_NODATE
     * status : 1
     */

    private DoctorBean doctor;
    private DoorDoctorItemBean doorDoctorItem;
    private String id;
    /**
     * package is a Java keyword and cannot be a field name, so this annotation tells Gson to bind
     * the JSON key package to packageX. Without it the list stays null after parsing.
     */
    @SerializedName("package")
    private List<PackageBean> packageX;
    /**
     * An int, so it reads 0 when never set. The sample also sends 0, so a zero cannot tell a
     * missing value from a real one.
     */
    private int quantity;
    private String signingTypeEnum;
    /**
     * Kept as a String although the sample sends the number 1. Compare it as text, for example
     * "1".equals(status), not with ==.
     */
    private String status;

    public DoctorBean getDoctor() {
        return doctor;
    }

    public DoorDoctorItemBean getDoorDoctorItem() {
        return doorDoctorItem;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the parsed list itself, or null when the package key was absent.
     */
    public List<PackageBean> getPackageX() {
        return packageX;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSigningTypeEnum() {
        return signingTypeEnum;
    }

    public String getStatus() {
        return status;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }

    public void setDoorDoctorItem(DoorDoctorItemBean doorDoctorItem) {
        this.doorDoctorItem = doorDoctorItem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageX(List<PackageBean> packageX) {
        this.packageX = packageX;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSigningTypeEnum(String signingTypeEnum) {
        this.signingTypeEnum = signingTypeEnum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //医生内容
    public static class DoctorBean implements Serializable {
        /**
         * available_service_count : 3
         * current_service_count : 2
         * department1 : 内科学
         * department2 : 神经内科
         * diseases : [{"code":"G91.901","name":"脑积水"},{"code":"I60.202","name":"高血压脑干出血"}]
         * doctorId : 123456
         * hospital : 武汉大学中南医院
         * past_service_count : 16
         * photo : null
         * rating : 4
         * title : 主任医师
         */

        private int available_service_count;
        /**
         * These names use underscores to match the JSON keys exactly. Renaming them to camel case
         * would stop the mapper from filling them.
         */
        private int current_service_count;
        private String department1;
        private String department2;
        private List<DiseasesBean> diseases;
        private String doctorId;
        private String hospital;
        private String introduction;
        private String name;
        private int past_service_count;
        /**
         * introduction, name and phone do not appear in the sample, but they are read whenever the
         * JSON carries them. A missing key leaves them null.
         */
        private String phone;
        /**
         * Typed Object because the sample value is null, so the runtime type depends on what the
         * JSON holds. Check for null and for the actual type before casting.
         */
        private Object photo;
        /**
         * A whole number in the sample (4). A fractional rating cannot be stored in this int.
         */
        private int rating;
        private String title;

        public int getAvailable_service_count() {
            return available_service_count;
        }

        public int getCurrent_service_count() {
            return current_service_count;
        }

        public String getDepartment1() {
            return department1;
        }

        public String getDepartment2() {
            return department2;
        }

        public List<DiseasesBean> getDiseases() {
            return diseases;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getHospital() {
            return hospital;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getName() {
            return name;
        }

        public int getPast_service_count() {
            return past_service_count;
        }

        public String getPhone() {
            return phone;
        }

        public Object getPhoto() {
            return photo;
        }

        public int getRating() {
            return rating;
        }

        public String getTitle() {
            return title;
        }

        public void setAvailable_service_count(int available_service_count) {
            this.available_service_count = available_service_count;
        }

        public void setCurrent_service_count(int current_service_count) {
            this.current_service_count = current_service_count;
        }

        public void setDepartment1(String department1) {
            this.department1 = department1;
        }

        public void setDepartment2(String department2) {
            this.department2 = department2;
        }

        public void setDiseases(List<DiseasesBean> diseases) {
            this.diseases = diseases;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPast_service_count(int past_service_count) {
            this.past_service_count = past_service_count;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(Object photo) {
            this.photo = photo;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One entry of the doctor's diseases list, pairing a code with a name as strings. The code
         * is stored as given, with no format check.
         */
        public static class DiseasesBean implements Serializable {
            /**
             * code : G91.901
             * name : 脑积水
             */

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    //门诊状态
    public static class DoorDoctorItemBean implements Serializable {
        /**
         * beginTime : null
         * endTime : null
         * packageName : 单次问诊
         * signingTypeEnum : ONLINESIGN_SERVER_TYPR_ONE
         */

        private Object beginTime;
        /**
         * beginTime and endTime are Object because the sample sends null. Unlike the package
         * times, they have no fallback, so callers must handle null here.
         */
        private Object endTime;
        private String packageName;
        /**
         * A type code as text, separate from the record-level signingTypeEnum. The two can differ,
         * as in the sample, where one ends in _ONE and the other in _NODATE.
         */
        private String signingTypeEnum;

        public Object getBeginTime() {
            return beginTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSigningTypeEnum() {
            return signingTypeEnum;
        }

        public void setBeginTime(Object beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSigningTypeEnum(String signingTypeEnum) {
            this.signingTypeEnum = signingTypeEnum;
        }
    }

    //服务包
    public static class PackageBean implements Serializable {
        /**
         * beginTime : 2016-08-24T22:37:41+08:00
         * endTime : 2017-08-24T22:37:41+08:00
         * introduce : 专属家庭医生签约服务。
         * name : 1+4签约
         * packageItems : [{"itemname":null,"name":"面对面沟通交流（每期1次）"},{"itemname":null,"name":"上门诊治（至少1次）"},{"itemname":null,"name":"普通住院首日免费看护"},{"itemname":null,"name":"预约专家就医挂号服务"},{"itemname":null,"name":"体检实惠套餐购买"}]
         * price : 12000
         * quantity : 1
         * remainingDays : 7
         * serviceType : 1
         */

        private String beginTime;
        private String endTime;
        private String introduce;
        private String name;
        private List<PackageItemsBean> packageItems;
        /**
         * A double, so a whole value such as 12000 is read as 12000.0. Format it before showing it
         * as an amount.
         */
        private double price;
        private int quantity;
        /**
         * Taken from the server as sent. Nothing here recomputes it from beginTime and endTime.
         */
        private int remainingDays;
        /**
         * A text code, "1" or "3" in the sample. Compare it with equals.
         */
        private String serviceType;

        public String getBeginTime() {
            // TextUtils.isEmpty is true for both null and empty text, so this getter never returns
            // either: it substitutes the fixed timestamp literal. A caller therefore cannot tell a
            // missing start time from a real one equal to that literal.
            return TextUtils.isEmpty(beginTime)? "2016-08-24T22:37:41+08:00" : beginTime;
        }

        public String getEndTime() {
            // Follows the same fallback rule as getBeginTime, with its own fixed literal. The
            // setter stores the raw value, so a null set through it still reads back as that
            // literal.
            return TextUtils.isEmpty(endTime)? "2017-08-24T22:37:41+08:00" : endTime;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getName() {
            return name;
        }

        /**
         * May be null when the JSON omits packageItems. Unlike the time getters, it has no
         * fallback.
         */
        public List<PackageItemsBean> getPackageItems() {
            return packageItems;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getRemainingDays() {
            return remainingDays;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageItems(List<PackageItemsBean> packageItems) {
            this.packageItems = packageItems;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setRemainingDays(int remainingDays) {
            this.remainingDays = remainingDays;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * One line item of a package: a display name plus itemname and type. Those two are Object
         * because the sample shows null for itemname and type does not appear at all, so both need
         * a null check and a type check before use.
         */
        public static class PackageItemsBean implements Serializable {
            /**
             * itemname : null
             * name : 面对面沟通交流（每期1次）
             */

            private Object itemname;
            private String name;
            private Object type;

            public Object getItemname() {
                return itemname;
            }

            public String getName() {
                return name;
            }

            public Object getType() {
                return type;
            }

            public void setItemname(Object itemname) {
                this.itemname = itemname;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(Object type) {
                this.type = type;
            }
        }
    }
}
