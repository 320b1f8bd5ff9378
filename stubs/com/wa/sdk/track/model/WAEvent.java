// Stand-in for the publisher's SDK (served by no registry): a tracked event.
package com.wa.sdk.track.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class WAEvent {
    final String name;
    final Map<String, Object> values;
    final Map<String, String> channelNames;
    final Map<String, Map<String, Object>> channelValues;

    WAEvent(Builder builder) {
        name = builder.name;
        values = builder.values;
        channelNames = builder.channelNames;
        channelValues = builder.channelValues;
    }

    @Override
    public String toString() {
        return name + " " + values + " channels " + channelNames + " " + channelValues;
    }

    public static class Builder {
        private String name;
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();
        private final Map<String, String> channelNames = new LinkedHashMap<String, String>();
        private final Map<String, Map<String, Object>> channelValues = new LinkedHashMap<String, Map<String, Object>>();

        public Builder setDefaultEventName(String eventName) {
            name = eventName;
            return this;
        }

        public Builder addDefaultEventValue(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setChannelEventName(String channel, String eventName) {
            channelNames.put(channel, eventName);
            return this;
        }

        public Builder setChannelEventValues(String channel, Map<String, Object> eventValues) {
            channelValues.put(channel, new LinkedHashMap<String, Object>(eventValues));
            return this;
        }

        public WAEvent build() {
            return new WAEvent(this);
        }
    }
}
