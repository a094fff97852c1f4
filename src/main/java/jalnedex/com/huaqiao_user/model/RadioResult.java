/*
 * Pairs a text value with a selected flag for one choice option.
 */
package jalnedex.com.huaqiao_user.model;

public class RadioResult {
    private boolean isSelect;
    private String data;
    /**
     * Assigns through the setters, so construction and later updates follow the same path.
     */
    public RadioResult(boolean isSelect,String data){
        setSelect(isSelect);
        setData(data);
    }
    public String getData() {
        return data;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
