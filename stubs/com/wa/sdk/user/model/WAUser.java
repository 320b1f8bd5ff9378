// Stand-in for the publisher's SDK (served by no registry): a platform's user.
package com.wa.sdk.user.model;

public class WAUser {
    private final String platform;
    private String id = "";
    private String name = "";
    private String picture = "";

    public WAUser(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * The publisher's user id of a friend who plays; the VK module does not know it.
     */
    public String getGhwUserId() {
        return "";
    }

    public String getGroup() {
        return "";
    }

    public String getPhone() {
        return "";
    }

    public long getLastInvitedTime() {
        return 0L;
    }
}
