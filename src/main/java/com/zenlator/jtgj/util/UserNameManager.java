package com.zenlator.jtgj.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Display names (nicknames) of chat users by user id, kept for the running app.
 */
public class UserNameManager {

    private static final UserNameManager INSTANCE = new UserNameManager();

    private final Map<String, String> names = new HashMap<>();

    private UserNameManager() {
    }

    public static UserNameManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDisplayName(String userId, String name) {
        names.put(userId, name);
    }

    /**
     * The name set for the user, or "" when none is known.
     */
    public synchronized String getDisplayName(String userId) {
        String name = names.get(userId);
        return name == null ? "" : name;
    }
}
