// Stand-in for the publisher's SDK (served by no registry): a city or country.
package com.wa.sdk.social.model;

public class WAPlace {
    private String pid;
    private String title;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return pid + ":" + title;
    }
}
