/*
 * Models one bookable schedule slot for a doctor on a date, with appointment counts, a price and
 * selection flags. Three constructors fill different subsets of fields and leave the rest at null,
 * 0 or false, so what an instance holds depends on how it was built. Accessors are plain apart
 * from getTimeType, which replaces null with an empty string.
 */
package jalnedex.com.huaqiao_user.model;

public class Schedule {
    /**
     * A selection flag exposed as isCheck and setCheck; it is left out of toString.
     */
    private boolean isCheck;

    private String createBy;
    private String createTime;
    private String date;
    private String doctorId;
    private String id;
    private String notes;
    /**
     * A double, so sums of prices can show binary rounding, such as 0.1 + 0.2 giving
     * 0.30000000000000004.
     */
    private double price;
    private String resourceTypeId;
    private String resourceTypeName;
    private String serviceType;
    private String serviceTypeName;
    private String slot;
    private String status;
    private String userId;
    private String timeType;

    /**
     * Nothing ties these two counts together; a current count above the total is stored as given.
     */
    private int current_appointments;
    private int total_appointments;
    private boolean isValid;


    public Schedule() {

    }

    /**
     * Fills only timeType and the two counts; id, date, doctorId and every other field stay unset.
     */
    public Schedule(String timeType,int current_appointments,int total_appointments){
        this.timeType = timeType;
        this.current_appointments = current_appointments;
        this.total_appointments = total_appointments;
    }

    /**
     * Sets only the validity flag, through setIsValid, for an instance that carries no other data.
     */
    public Schedule(boolean isValid) {
        setIsValid(isValid);
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrent_appointments() {
        return current_appointments;
    }

    public String getDate() {
        return date;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public double getPrice() {
        return price;
    }

    public String getResourceTypeId() {
        return resourceTypeId;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getSlot() {
        return slot;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns an empty string for a null timeType, so callers can compare or display it without a
     * null check; the field itself and toString still hold null.
     */
    public String getTimeType() {
        return timeType == null ? "" : timeType;
    }

    public int getTotal_appointments() {
        return total_appointments;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Named isIsValid to pair with setIsValid because the field is isValid; JavaBeans-style tools
     * would see a property called isValid.
     */
    public boolean isIsValid() {
        return isValid;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrent_appointments(int current_appointments) {
        this.current_appointments = current_appointments;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsValid(boolean valid) {
        isValid = valid;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setResourceTypeId(String resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public void setResourceTypeName(String resourceTypeName) {
        this.resourceTypeName = resourceTypeName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTotal_appointments(int total_appointments) {
        this.total_appointments = total_appointments;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the raw timeType, so an unset value shows as null here even though getTimeType
        // returns empty; price, status, the service and resource fields, userId and isCheck are
        // not printed.
        return "Schedule{" +
                "id='" + id + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", date='" + date + '\'' +
                ", timeType='" + timeType + '\'' +
                ", slot='" + slot + '\'' +
                ", total_appointments=" + total_appointments +
                ", current_appointments=" + current_appointments +
                ", notes='" + notes + '\'' +
                ", isValid=" + isValid +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
