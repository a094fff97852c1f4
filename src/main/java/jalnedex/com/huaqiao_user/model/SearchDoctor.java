/*
 * Holds a doctor search result with profile text, service counts, a price, disease tags and teams.
 * Several getters normalise raw values for display: department and introduction turn null or empty
 * into an empty string, rating maps 0 to 1, and title is dropped or wrapped in parentheses.
 * Setters store the raw values, and toString prints those raw values, not the normalised ones.
 */
package jalnedex.com.huaqiao_user.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable; the element types DiseasesBean and Teams are Serializable too, which the two list
 * fields need for an instance to serialize.
 */
public class SearchDoctor implements Serializable{

    private String doctorId;
    private String doctorUserId;
    private String userId;
    private String name;
    private String hospital;
    private String title;
    private String department1;
    private String department2;
    private String introduction;
    private String rating;
    /**
     * Service counts and price are kept as strings, so callers must parse them before any
     * arithmetic.
     */
    private String past_service_count;
    private String current_service_count;
    private String available_service_count;
    private String ever_service_number;
    private List<DiseasesBean> diseases;
    private String price;
    private List<Teams> teams;
    public SearchDoctor(){

    }

    public String getAvailable_service_count() {
        return available_service_count;
    }

    public String getCurrent_service_count() {
        return current_service_count;
    }

    public String getDepartment1() {
        // TextUtils.isEmpty is true for null or zero length, so both become an empty string;
        // whitespace-only text is returned unchanged.
        return TextUtils.isEmpty(department1)?"":department1;
    }

    public String getDepartment2() {
        return TextUtils.isEmpty(department2)?"":department2;
    }

    public List<DiseasesBean> getDiseases() {
        return diseases;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getEver_service_number() {
        return ever_service_number;
    }

    public String getHospital() {
        return hospital;
    }

    public String getIntroduction() {
        return TextUtils.isEmpty(introduction)?"":introduction;
    }

    public String getName() {
        return name;
    }

    public String getPast_service_count() {
        return past_service_count;
    }

    public String getPrice() {
        return price;
    }

    public String getRating() {
        // Only the exact string 0 is swapped for 1; null, 0.0 or any other text is returned as is,
        // so a null rating stays null.
        return "0".equals(rating)?"1":rating;
    }

    public List<Teams> getTeams() {
        return teams;
    }

    public String getTitle() {
        // Returns an empty string for null, empty or the literal 无, and otherwise wraps the title
        // in parentheses, so a title of Chief comes back as (Chief).
        return TextUtils.isEmpty(title)||"无".equals(title)?"":"("+title+")";
    }

    public String getUserId() {
        return userId;
    }

    public void setAvailable_service_count(String available_service_count) {
        this.available_service_count = available_service_count;
    }

    public void setCurrent_service_count(String current_service_count) {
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

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setEver_service_number(String ever_service_number) {
        this.ever_service_number = ever_service_number;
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

    public void setPast_service_count(String past_service_count) {
        this.past_service_count = past_service_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTeams(List<Teams> teams) {
        this.teams = teams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so title prints without parentheses and rating as stored;
        // doctorUserId, ever_service_number, price and teams are not printed.
        return "SearchDoctor{" +
                "doctorId='" + doctorId + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", hospital='" + hospital + '\'' +
                ", title='" + title + '\'' +
                ", department1='" + department1 + '\'' +
                ", department2='" + department2 + '\'' +
                ", introduction='" + introduction + '\'' +
                ", rating=" + rating +
                ", past_service_count=" + past_service_count +
                ", current_service_count=" + current_service_count +
                ", available_service_count=" + available_service_count +
                ", diseases=" + diseases +
                '}';
    }

    /**
     * Static nested and Serializable so each disease entry in the list can be written along with
     * its parent.
     */
    public static class DiseasesBean implements Serializable{

        private String code;
        private String name;
        public DiseasesBean(){

        }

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


    /**
     * Same pattern for team entries: an id and a name with a public no-argument constructor.
     */
    public static class Teams implements Serializable{
        private String id;
        private String name;
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Teams(){

        }
    }
}
