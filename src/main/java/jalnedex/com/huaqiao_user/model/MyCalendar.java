/*
 * An immutable day cell: the only constructor fixes both values, so changing the selection means
 * building a new instance.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * One day cell of a calendar: the day shown and whether it is selected.
 */
public class MyCalendar {
    private String mData;
    private boolean select;

    public MyCalendar(String mData, boolean select) {
        this.mData = mData;
        this.select = select;
    }

    public String getmData() {
        return mData;
    }

    public boolean isSelect() {
        return select;
    }
}
