/*
 * Describes one bound medical card in three parts: the card's own id and number, the issuing
 * hospital (only its name) and the holder's personal details in extra.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * A medical card bound to the user, with the hospital that issued it and the holder's details.
 */
public class CardList implements Serializable {
    private String medicalCardId;
    private String cardNumber;
    private HospitalBean hospital;
    /**
     * The holder's details are kept here in a different bean from BindCard.InfoBean, and the field
     * here is birthDate while there it is birthdate, so the two beans cannot be swapped.
     */
    private ExtraBean extra;

    public String getMedicalCardId() {
        return medicalCardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public HospitalBean getHospital() {
        return hospital;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    /**
     * Both nested beans implement Serializable because serializing a CardList also writes hospital
     * and extra; a non-null value that is not serializable would throw NotSerializableException.
     */
    public static class HospitalBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class ExtraBean implements Serializable {
        private String name;
        private String gender;
        private String birthDate;
        private String socialSecurityNumber;
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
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
