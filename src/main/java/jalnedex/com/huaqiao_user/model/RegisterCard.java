/*
 * A read-only reply of a card registration; it is Serializable together with its nested InfoBean,
 * so it can be passed on whole. The status string decides the outcome, and the other fields
 * describe the card and its holder.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * The reply of a card registration: status is "success", "exists" or "bind_by_other".
 */
public class RegisterCard implements Serializable {
    /**
     * Compare it with equals against the three values; a null status matches none of them.
     */
    private String status;
    private String cardNumber;
    private String medicalCardId;
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMedicalCardId() {
        return medicalCardId;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Holds the holder's details as plain strings; nothing here checks their format.
     */
    public static class InfoBean implements Serializable {
        private String name;
        private String socialSecurityNumber;
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public String getSocialSecurityNumber() {
            return socialSecurityNumber;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
