/*
 * Reads and writes values in a JSON document by slash-separated paths, where each segment is an
 * object key or, under an array, a numeric index. A parse failure is kept in parseError and makes
 * the reader inert: reads give null, writes do nothing, and toJsonString gives the input back
 * unchanged.
 */
package app.vpn.session;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPathReader {

    public final String source;
    public JSONException parseError;
    public JSONObject json;

    public JsonPathReader(String jsonString) {
        this.source = jsonString;
        this.parseError = null;

        try {
            this.json = new JSONObject(jsonString);
        } catch (JSONException e) {
            this.parseError = e;
            json = new JSONObject();
        }
    }

    public final Object getByPath(String path) {
        if(parseError != null) {
            return null;
        }

        // For example, "items/0/name" reads key items, then element 0 of that array, then key
        // name. A missing key gives null, and a non-numeric or out-of-range index throws, which is
        // caught below and also gives null.
        List<String> keys = Arrays.asList(path.split("/"));

        Object node = json;

        try {
            for (int i = 0; i < keys.size(); i++) {
                if (node instanceof JSONObject) {
                    node = ((JSONObject) node).opt(keys.get(i));
                } else if (node instanceof JSONArray) {
                    node = ((JSONArray) node).get(Integer.valueOf(keys.get(i)));
                } else {
                    // A plain value or null has no further keys, so the read gives null.
                    node = null;
                }

            }
        }catch (Exception ignored){
            node = null;
        }

        return node;
    }

    public JSONArray getArrayByPath(String path) {
        Object node = getByPath(path);
        if(node instanceof JSONArray){
            return (JSONArray) node;
        }

        return null;
    }

    public String toJsonString(){
        if(parseError != null) {
            return source;
        }

        return json.toString();
    }

    public final <T> void putByPath(String path, T value){
        if(parseError != null) {
            return;
        }

        List<String> keys = Arrays.asList(path.split("/"));

        Object node = json;

        try {
            // The walk stops one segment short so the last segment names the slot to write; if
            // that parent is missing or a plain value, nothing is written.
            for (int i = 0; i < keys.size()-1; i++) {
                if (node instanceof JSONObject) {
                    node = ((JSONObject) node).opt(keys.get(i));
                } else if (node instanceof JSONArray) {
                    node = ((JSONArray) node).get(Integer.valueOf(keys.get(i)));
                }
            }
            if(node instanceof JSONObject){
                ((JSONObject)node).put(keys.get(keys.size() - 1), value);
            }else if(node instanceof JSONArray) {
                ((JSONArray) node).put(Integer.valueOf(keys.get(keys.size() - 1)), value);
            }

        }catch (Exception e){
            // Failures such as a non-numeric index are printed and otherwise swallowed, so callers
            // get no signal that the write failed.
            e.printStackTrace();
        }

    }
}
