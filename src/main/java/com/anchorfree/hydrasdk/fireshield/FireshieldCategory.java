/*
 * Value type for one category setting. The options map is never null, because a null map becomes
 * an empty HashMap, while a given map is stored without a copy and the getter returns it directly.
 */
package com.anchorfree.hydrasdk.fireshield;

import java.util.HashMap;
import java.util.Map;

/**
 * A Fireshield category: its name, its type (what is done with it) and its options.
 */
public class FireshieldCategory {
    private final String category;
    private final String type;
    private final Map<String, Object> opts;

    public FireshieldCategory(String category, String type, Map<String, Object> opts) {
        this.category = category;
        this.type = type;
        this.opts = opts == null ? new HashMap<String, Object>() : opts;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getOpts() {
        return opts;
    }
}
