/*
 * Keeps the four experience counts as strings exactly as received, so any comparison or progress
 * calculation must parse them first. The next task arrives as a CouponPolicy through setTask.
 */
package com.obvovik.dabai.bean.coupon;

import com.obvovik.dabai.coupon.CouponPolicy;

/**
 * game/task/finish.json: the experience values and the next task.
 */
public class TaskExpReport {

    /**
     * Each value is null until its setter runs, since none has a default.
     */
    private String currentExp;
    private String gainExp;
    private String levelExp;
    private String nextLevelExp;
    private CouponPolicy task;

    public String getCurrentExp() {
        return currentExp;
    }

    public void setCurrentExp(String currentExp) {
        this.currentExp = currentExp;
    }

    public String getGainExp() {
        return gainExp;
    }

    public void setGainExp(String gainExp) {
        this.gainExp = gainExp;
    }

    public String getLevelExp() {
        return levelExp;
    }

    public void setLevelExp(String levelExp) {
        this.levelExp = levelExp;
    }

    public String getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(String nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public void setTask(CouponPolicy task) {
        this.task = task;
    }
}
