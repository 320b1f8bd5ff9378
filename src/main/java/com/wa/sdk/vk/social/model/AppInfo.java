/*
 * Holds one VK app's fields, each filled by its own setter. Only the id and the group id have
 * getters, and the platform is fixed when the object is built.
 */
package com.wa.sdk.vk.social.model;

/**
 * A VK app as apps.get describes it.
 */
public class AppInfo {
    /**
     * Final and set only by the constructor, unlike every other field.
     */
    private final String platform;
    private String id;
    private String title;
    private String icon256;
    private String icon128;
    private String icon200;
    private String icon100;
    private String icon75;
    private String icon50;
    private String icon25;
    private String banner186;
    private String banner896;
    private String type;
    private String authorUrl;
    private String groupId;
    /**
     * The int fields such as membersCount and inCatalog stay 0 until their setters run.
     */
    private int membersCount;
    private String installUrl;
    private int leaderboardType;
    private int inCatalog;
    /**
     * Stays false until setInstalled is called.
     */
    private boolean installed;

    public AppInfo(String platform) {
        this.platform = platform;
    }

    /**
     * AppsResult files each app under this value, so two apps with the same id keep only the later
     * one, and a null id is stored under the null key.
     */
    public String getId() {
        return id;
    }

    /**
     * The app's group: apps.get calls it author_group.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * The only setter of groupId, so getGroupId returns null until this is called.
     */
    public void setAuthorGroup(String authorGroup) {
        this.groupId = authorGroup;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon256(String icon256) {
        this.icon256 = icon256;
    }

    public void setIcon128(String icon128) {
        this.icon128 = icon128;
    }

    public void setIcon200(String icon200) {
        this.icon200 = icon200;
    }

    public void setIcon100(String icon100) {
        this.icon100 = icon100;
    }

    public void setIcon75(String icon75) {
        this.icon75 = icon75;
    }

    public void setIcon50(String icon50) {
        this.icon50 = icon50;
    }

    public void setIcon25(String icon25) {
        this.icon25 = icon25;
    }

    public void setBanner186(String banner186) {
        this.banner186 = banner186;
    }

    public void setBanner896(String banner896) {
        this.banner896 = banner896;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public void setLeaderboardType(int leaderboardType) {
        this.leaderboardType = leaderboardType;
    }

    public void setInCatalog(int inCatalog) {
        this.inCatalog = inCatalog;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
