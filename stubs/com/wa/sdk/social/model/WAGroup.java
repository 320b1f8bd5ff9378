// Stand-in for the publisher's SDK (served by no registry): a community. toString lists its fields.
package com.wa.sdk.social.model;

public class WAGroup {
    private final String platform;
    private String gid;
    private String name;
    private String screen_name;
    private int is_closed;
    private String type;
    private int is_admin;
    private int admin_level;
    private int is_member;
    private WAPlace city;
    private WAPlace country;
    private String description;
    private int members_count;
    private int can_post;
    private int can_see_all_posts;
    private String activity;
    private String status;
    private String photo;
    private String photo_medium;
    private String photo_big;

    public WAGroup(String platform) {
        this.platform = platform;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setIs_closed(int is_closed) {
        this.is_closed = is_closed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public void setAdmin_level(int admin_level) {
        this.admin_level = admin_level;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public void setCity(WAPlace city) {
        this.city = city;
    }

    public void setCountry(WAPlace country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMembers_count(int members_count) {
        this.members_count = members_count;
    }

    public void setCan_post(int can_post) {
        this.can_post = can_post;
    }

    public void setCan_see_all_posts(int can_see_all_posts) {
        this.can_see_all_posts = can_see_all_posts;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto_medium(String photo_medium) {
        this.photo_medium = photo_medium;
    }

    public void setPhoto_big(String photo_big) {
        this.photo_big = photo_big;
    }

    @Override
    public String toString() {
        return "WAGroup{platform=" + platform + ", gid=" + gid + ", name=" + name + ", screen_name=" + screen_name + ", is_closed=" + is_closed + ", type=" + type + ", is_admin=" + is_admin + ", admin_level=" + admin_level + ", is_member=" + is_member + ", city=" + city + ", country=" + country + ", description=" + description + ", members_count=" + members_count + ", can_post=" + can_post + ", can_see_all_posts=" + can_see_all_posts + ", activity=" + activity + ", status=" + status + ", photo=" + photo + ", photo_medium=" + photo_medium + ", photo_big=" + photo_big + "}";
    }
}
