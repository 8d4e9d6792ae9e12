/*
 * Stand-in for the analytics SDK, which can't be had here. It is initialised with the app context
 * and the channel, and keeps each event it is given after that, in order, so it can be read back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {

    public static class Event {
        public final String name;
        public final String channel;
        public final Map<String, Object> attributes;

        Event(String name, String channel, Map<String, Object> attributes) {
            this.name = name;
            this.channel = channel;
            this.attributes = attributes;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();
    private static Context appContext;
    private static String channel;

    public static void init(Context context, String channelName) {
        appContext = context;
        channel = channelName;
    }

    /** Events sent before init are dropped, as nothing is set up to receive them. */
    public static void onEvent(String name, Map<String, Object> attributes) {
        if (appContext != null) {
            EVENTS.add(new Event(name, channel, attributes));
        }
    }

    public static List<Event> events() {
        return EVENTS;
    }
}
