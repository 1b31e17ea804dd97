/*
 * Serializable holder for a level and four experience values, all kept as the strings given, with
 * no parsing or arithmetic. Setters write five fields, and the second group of getters returns
 * those same fields under other names, so several getters can read one field.
 */
package com.obvovik.dabai.coupon;

import java.io.Serializable;

public class GameLevel implements Serializable {

    /**
     * Fixed at 1, so serialized forms are matched by this number and not by the field list.
     */
    private static final long serialVersionUID = 1L;

    private String level;
    private String currentExp;
    private String gainExp;
    private String levelExp;
    private String nextLevelExp;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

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

    public void setNextLevelExp(String nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    // ChatActivity and DialogProgressRunnable read the experience values under these names.
    public String getExperience() {
        // Same field as getPoints, so the two names always return the same value.
        return currentExp;
    }

    public String getLevelExperience() {
        return levelExp;
    }

    /**
     * Same field as getGainPoints.
     */
    public String getRewardCount() {
        return gainExp;
    }

    /**
     * Returns currentExp, just as getExperience does.
     */
    public String getPoints() {
        return currentExp;
    }

    public String getGainPoints() {
        return gainExp;
    }

    public String getLevelPoints() {
        return levelExp;
    }

    /**
     * nextLevelExp has no getter of its own, and this is its only read.
     */
    public String getNextLevelPoints() {
        return nextLevelExp;
    }
}
