/*
 * Holds one sensor reading for the home screen: batch, device, product, sensor type, a primary and
 * a secondary value, a type, a timestamp and a Status. The only logic is in getValue. It rewrites
 * a bracketed pair as whole numbers and stores the result back into the field, so later reads and
 * toString see the rewritten form. All other fields are returned exactly as set.
 */
package jalnedex.com.huaqiao_user.model;

import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.DateUtils2;

public class HealthyDataHome {

    private String batchId;
    private String deviceId;
    private ProductBean product;
    private String sensorType;
    private String value;
    private  String value_second;
    private String type;
    private String timestamp;
    private Status status;

    /**
     * Omits batchId, deviceId and product. It reads the value field directly, so a pair shows in
     * its original form unless getValue has already rewritten it.
     */
    @Override
    public String toString() {
        return "HealthyDataHome{" +
                "sensorType='" + sensorType + '\'' +
                ", value='" + value + '\'' +
                ", value_second='" + value_second + '\'' +
                ", type='" + type + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", status=" + status +
                '}';
    }

    public String getBatchId() {
        return batchId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ProductBean getProduct() {
        return product;
    }

    public String getSensorType() {
        return sensorType;
    }

    /**
     * For example, "[120.0,80.0]" becomes "[120,80]". Each half is parsed as a float and formatted
     * with the pattern "##0". Any failure is swallowed and the value is returned unchanged, as
     * when a part is not numeric, the second element is missing, or the value is null. A plain
     * value without a bracket is never touched. Because the result is written back, a second call
     * on the rewritten pair produces the same text.
     */
    public String getValue() {
        try {
            // a pair like "[a,b]" is rounded to whole numbers
            if(DateUtils.contains(value, "[")){
                String[] results = value.replace("[", "").replace("]", "").split(",");
                // Only the first two comma-separated parts are used, and any further parts are
                // dropped. If Integer.parseInt rejects the formatted text, the assignment never
                // happens and the old value stays.
                value = "[" + Integer.parseInt(DateUtils2.formatFloat(Float.parseFloat(results[0]), "##0"))+","+Integer.parseInt(DateUtils2.formatFloat(Float.parseFloat(results[1]), "##0")) + "]";
            }
        }catch (Exception e){}
        return value;
    }

    public String getValue_second() {
        return value_second;
    }

    public Status getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_second(String value_second) {
        this.value_second = value_second;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A static nested product descriptor with just an id and a name.
     */
    public static class ProductBean {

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
    }


}
