/*
 * Serializable payload that pairs a page of order entries with the issue types offered for them.
 * The nested IssueTypes also implements Serializable, so it can travel with this object.
 */
package com.galridex.models.support;

import java.io.Serializable;
import java.util.ArrayList;

public class SupportPickOrderProductData implements Serializable {
    /**
     * Stored exactly as given, with no range check or adjustment.
     */
    private int pagination;
    private ArrayList<OrderListData> orders;
    private IssueTypes issueTypes;

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }

    public ArrayList<OrderListData> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<OrderListData> orders) {
        this.orders = orders;
    }

    public IssueTypes getIssueTypes() {
        return issueTypes;
    }

    public void setIssueTypes(IssueTypes issueTypes) {
        this.issueTypes = issueTypes;
    }
}
