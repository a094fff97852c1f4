/*
 * Request to update a user's profile, type code 303, holding the user id, name, sex, birthday,
 * weight, height, blood type and address, all fixed at construction and read through getters.
 */
package com.obrofen.ecg.sdk.event;

import java.util.Date;

/**
 * Update user info request event.
 *
 */

public class UpdateUserInfoRequestEvent extends EventBase implements RequestEvent {

    /**
     * Codes for the sex argument; the constructor does not check it, so any int is stored.
     */
    public static final int GENDER_MALE    = 0;
    public static final int GENDER_FEMALE  = 1;
    public static final int GENDER_UNKNOWN = 2;

    /**
     * Codes for bloodType, 0 to 5; as with sex, a value outside this range is kept as given.
     */
    public static final int BLOOD_TYPE_A       = 0;
    public static final int BLOOD_TYPE_B       = 1;
    public static final int BLOOD_TYPE_AB      = 2;
    public static final int BLOOD_TYPE_O       = 3;
    public static final int BLOOD_TYPE_RH      = 4;
    public static final int BLOOD_TYPE_UNKNOWN = 5;

    private final String userId;
    private final String name;
    private final int    sex;
    /**
     * The constructor stores the caller's Date and getBirthday returns that same object, so a
     * later change to it by either side also changes this event.
     */
    private final Date   birthday;
    private final float  weight;
    private final float  height;
    private final int    bloodType;
    private final String address;

    public UpdateUserInfoRequestEvent(String userId, String name, int sex, Date birthday, float weight, float height, int bloodType, String address) {
        super(EVENT_TYPE_UPDATE_USER_INFO_REQUEST);
        this.userId = userId;
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
        this.weight = weight;
        this.height = height;
        this.bloodType = bloodType;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getBloodType() {
        return bloodType;
    }

    public float getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        // The log prefix drops the word Event from the class name.
        return "UpdateUserInfoRequest{" +
                "address='" + address + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", weight=" + weight +
                ", height=" + height +
                ", bloodType=" + bloodType +
                '}';
    }
}
