/*
 * Value type for one DNS rule. Builder.bypass starts a builder with the action fixed to "bypass",
 * and fromDomains or fromFile finishes it with either a copied domain list or a file path, never
 * both. The fields are public and final, so a built rule keeps its references, though its domain
 * list itself stays mutable.
 */
package com.anchorfree.hydrasdk.dns;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A DNS rule of a session: the domains (given as a list or as a file of one per line) and what to
 * do with them ("bypass": resolve and route them outside the tunnel).
 */
public class DnsRule {
    public final String action;
    public final List<String> domains;
    public final String file;

    public DnsRule(String action, List<String> domains, String file) {
        this.action = action;
        this.domains = domains;
        this.file = file;
    }

    /** Writes and reads rules by their fields, so they survive the trip in the start bundle. */
    public static final TypeAdapterFactory serializer = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // For DnsRule and its subclasses, returns Gson's next adapter for the type, the
            // reflective one for a plain class, which writes the fields by name; any other type
            // gets null, so Gson asks its next factory.
            return DnsRule.class.isAssignableFrom(type.getRawType()) ? gson.getDelegateAdapter(this, type) : null;
        }
    };

    public static class Builder {
        private final String action;

        private Builder(String action) {
            this.action = action;
        }

        public static Builder bypass() {
            return new Builder("bypass");
        }

        public DnsRule fromDomains(List<String> domains) {
            // Copies the list, so later changes to the caller's list do not reach the rule; file
            // is null.
            return new DnsRule(action, new ArrayList<>(domains), null);
        }

        public DnsRule fromFile(String path) {
            // An empty list rather than null, so readers can iterate domains without a null check;
            // the path is then the source of the domains.
            return new DnsRule(action, new ArrayList<String>(), path);
        }
    }
}
