/*
 * Value type with public final fields for a category, an action and a domain list. The list is
 * stored as given, not copied. The static serializer lets Gson handle the rule.
 */
package com.anchorfree.hydrasdk.fireshield;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A Fireshield rule of a session: what to do ("block", "bypass", ...) with the domains of one
 * category.
 */
public class FireshieldCategoryRule {
    public final String category;
    public final String action;
    public final List<String> domains;

    public FireshieldCategoryRule(String category, String action, List<String> domains) {
        this.category = category;
        this.action = action;
        this.domains = domains;
    }

    /** Writes and reads rules by their fields. */
    public static final TypeAdapterFactory serializer = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returns Gson's next adapter only for this class and its subclasses, so Gson writes
            // and reads the three fields by name; every other type gets null and falls to the next
            // factory.
            return FireshieldCategoryRule.class.isAssignableFrom(type.getRawType()) ? gson.getDelegateAdapter(this, type) : null;
        }
    };
}
