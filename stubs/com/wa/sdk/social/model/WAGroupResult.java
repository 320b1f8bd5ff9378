// Stand-in for the publisher's SDK (served by no registry): communities by id.
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class WAGroupResult extends WAResult {
    private final Map<String, WAGroup> groups = new LinkedHashMap<String, WAGroup>();

    public WAGroupResult(int code, String message) {
        super(code, message);
    }

    /**
     * Takes null, for an answer item that is no group, and leaves it out.
     */
    public void addGroup(WAGroup group) {
        if (group != null) {
            groups.put(group.getGid(), group);
        }
    }

    public Map<String, WAGroup> getGroups() {
        return groups;
    }

    @Override
    public String toString() {
        return super.toString() + groups.values();
    }
}
