/*
 * Holds one system task as strings: record, customer, level and task ids, name, exp, status,
 * description, create and update times, and the time of its next change, plus its list of progress
 * items. CouponCategories.classifyRules reads the items to sort the task into the open or finished
 * list, and CouponEntry wraps the task once it is finished.
 */
package com.obvovik.dabai.coupon;

import java.util.List;

/**
 * A system task (game/task.json); items is its progress.
 */
public class CouponPolicy {

    private String id;
    private String customerId;
    private String levelId;
    private String taskId;
    private String name;
    private String exp;
    private String status;
    private String createAt;
    private String updateAt;
    private String nextChangeAt;
    private String description;
    /**
     * Starts null with no default list; classifyRules calls isEmpty on it, so a policy whose items
     * were never set throws a NullPointerException there, while an empty list leaves the task
     * open.
     */
    private List<CouponItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getNextChangeAt() {
        return nextChangeAt;
    }

    public void setNextChangeAt(String nextChangeAt) {
        this.nextChangeAt = nextChangeAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CouponItem> getItems() {
        return items;
    }

    public void setItems(List<CouponItem> items) {
        this.items = items;
    }
}
