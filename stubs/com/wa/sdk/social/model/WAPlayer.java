// Stand-in for the publisher's SDK (served by no registry): the signed-in games player.
package com.wa.sdk.social.model;

public class WAPlayer {
    private final String id;
    private final String name;

    public WAPlayer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "WAPlayer{id=" + id + ", name=" + name + "}";
    }
}
