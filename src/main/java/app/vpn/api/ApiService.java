/*
 * Holds one shared Gson instance in the final parser field.
 */
package app.vpn.api;

import com.google.gson.Gson;

/**
 * Reads the backend's JSON answers.
 */
public class ApiService {
    public final Gson parser = new Gson();
}
