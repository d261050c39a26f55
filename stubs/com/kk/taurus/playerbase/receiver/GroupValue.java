// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.receiver.GroupValue), not served here: the
// named settings a receiver group shares with its receivers.
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;
import java.util.Map;

public class GroupValue {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
