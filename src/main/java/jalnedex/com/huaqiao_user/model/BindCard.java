/*
 * Describes the result of looking up a card before binding: status picks the case, medicalCardId
 * names the card, and info holds the holder's details as a nested bean.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * The reply of a card look-up for binding: status is "not_found", "exists" or "bind_by_other".
 */
public class BindCard implements Serializable {
    private String status;
    private String medicalCardId;
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public String getMedicalCardId() {
        return medicalCardId;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * InfoBean must stay Serializable: Java serialization of a BindCard also writes this bean, and
     * a non-null value that is not serializable would throw NotSerializableException.
     */
    public static class InfoBean implements Serializable {
        private String socialSecurityNumber;
        private String name;
        private String birthdate;
        private String phone;
        private String address;

        public String getSocialSecurityNumber() {
            return socialSecurityNumber;
        }

        public String getName() {
            return name;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
