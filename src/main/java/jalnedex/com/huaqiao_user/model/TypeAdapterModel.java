/*
 * Describes one form field: an internal name, a display title, a type string and whether the field
 * may be edited.
 */
package jalnedex.com.huaqiao_user.model;

import android.text.TextUtils;

//字段model对象
public class TypeAdapterModel {
    /**
     * 字段名称
     */
    private String name;
    /**
     * 字段title
     */
    private String title;
    /**
     * 类型
     */
    private String type;
    /**
     * 是否能被编辑
     */
    private boolean isEdit;

    public TypeAdapterModel() {
    }

    /**
     * Arguments come in the order name, type, title, which is not the field order, so swapping
     * type and title still compiles. Objects built here start editable, while the no-argument
     * constructor leaves isEdit false.
     */
    public TypeAdapterModel(String name, String type, String title) {
        this.name = name;
        this.type = type;
        this.title = title;
        isEdit = true;
    }

    public TypeAdapterModel(String name, String type, String title, boolean isEdit) {
        this.name = name;
        this.type = type;
        this.title = title;
        this.isEdit = isEdit;
    }

    public String getName() {
        // Returns an empty string instead of null, unlike getTitle and getType, which can return
        // null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
