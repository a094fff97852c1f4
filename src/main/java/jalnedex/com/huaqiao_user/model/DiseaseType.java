/*
 * Holds one disease category as four plain fields with getters and setters and no other logic. It
 * is Serializable, so an instance can be passed whole wherever Java serialization is used.
 */
package jalnedex.com.huaqiao_user.model;

import java.io.Serializable;

public class DiseaseType implements Serializable{
    private String disease_type_code;
    /**
     * Typed as Object rather than String, so the icon may hold a value of any type. Callers must
     * check or cast it before use.
     */
    private Object disease_type_icon;

    private String disease_type_id;

    private String disease_type_name;

    public String getDisease_type_code() {
        return disease_type_code;
    }

    public Object getDisease_type_icon() {
        return disease_type_icon;
    }

    public String getDisease_type_id() {
        return disease_type_id;
    }

    public String getDisease_type_name() {
        return disease_type_name;
    }

    public void setDisease_type_code(String disease_type_code) {
        this.disease_type_code = disease_type_code;
    }

    public void setDisease_type_icon(Object disease_type_icon) {
        this.disease_type_icon = disease_type_icon;
    }

    public void setDisease_type_id(String disease_type_id) {
        this.disease_type_id = disease_type_id;
    }

    public void setDisease_type_name(String disease_type_name) {
        this.disease_type_name = disease_type_name;
    }
}
