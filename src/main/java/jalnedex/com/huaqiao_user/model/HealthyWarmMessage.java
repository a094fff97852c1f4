/*
 * Wraps one page of HealthyWarmDetail entries with paging data: the total record count, the page
 * index and the page size. Nothing here checks the list against page_size or computes page counts.
 * For example, 45 records at a page size of 20 span 3 pages.
 */
package jalnedex.com.huaqiao_user.model;

import java.util.List;

public class HealthyWarmMessage {

    private int total_record;
    private int page_index;
    private int page_size;
    private List<HealthyWarmDetail> data;

    public List<HealthyWarmDetail> getData() {
        return data;
    }

    public int getPage_index() {
        return page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal_record() {
        return total_record;
    }

    public void setData(List<HealthyWarmDetail> data) {
        this.data = data;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal_record(int total_record) {
        this.total_record = total_record;
    }

}
