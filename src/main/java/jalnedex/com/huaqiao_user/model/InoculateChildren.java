/*
 * Pairs a registered child's id with makeInfo, a nested bean that holds the details given at
 * registration.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

/**
 * A child registered for immunisation, with the details given at registration.
 */
public class InoculateChildren implements Serializable {
    private String id;
    private MakeInfoBean makeInfo;

    public String getId() {
        return id;
    }

    public MakeInfoBean getMakeInfo() {
        return makeInfo;
    }

    /**
     * Must stay Serializable because serializing an InoculateChildren also writes makeInfo; a
     * non-serializable value there would throw NotSerializableException.
     */
    public static class MakeInfoBean implements Serializable {
        private String name;
        private String gender;
        private String birthDate;
        private String cardNumber;

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getCardNumber() {
            return cardNumber;
        }
    }
}
