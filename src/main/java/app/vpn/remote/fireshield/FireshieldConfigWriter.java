package app.vpn.remote.fireshield;

import android.content.Context;

import com.anchorfree.hydrasdk.dns.DnsRule;
import com.anchorfree.hydrasdk.fireshield.FireshieldCategory;

import app.vpn.session.JsonPathReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireshieldConfigWriter {
    public FireshieldResourceStore resourceStore;
    public final File cacheDir;
    public final Context context;

    public FireshieldConfigWriter(Context context) {
        this.cacheDir = context.getCacheDir();
        this.context = context;
        this.resourceStore = new FireshieldResourceStore(context.getResources(), context.getPackageName());
    }

    /**
     * Appends all of fileSrc to fileAppend, creating fileAppend if it does not exist. A newline is
     * written first only when the target already has content, so an empty target does not start
     * with a blank line.
     */
    public final void appendFile(File fileSrc, File fileAppend) {
        try (FileOutputStream fileOutput = new FileOutputStream(fileAppend, true);
             FileInputStream fileInput = new FileInputStream(fileSrc)) {
            byte[] buffer = new byte[10240];
            int count;
            // Append mode does not truncate, so this length is the content that was there before
            // the call.
            if (fileAppend.length() != 0) {
                fileOutput.write("\n".getBytes());
            }

            // read returns -1 at end of stream, and a 10240-byte buffer never yields 0, so the
            // loop ends only at end of file.
            while ((count = fileInput.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, count);
            }
        } catch (Throwable t) {
            // failures are ignored; appending is best effort
        }
    }

    /**
     * Adds one JSON object per category to the array at path. If the reader already has an
     * array there, items go into the returned array and nothing is written back. If not, a new
     * array is stored only after all items are added. An empty list still stores an empty array
     * when the path was missing.
     */
    public final void writeFireshieldCategories(JsonPathReader reader, List<FireshieldCategory> fireshieldCategories, String path) throws JSONException {
        boolean init = false;
        JSONArray items = reader.getArrayByPath(path);
        if (items == null) {
            items = new JSONArray();
            init = true;
        }

        for (FireshieldCategory category : fireshieldCategories) {
            JSONObject item = new JSONObject();
            item.put("category", category.getCategory());
            item.put("type", category.getType());
            Map<String, Object> opts = category.getOpts();
            for (String key : opts.keySet()) {
                // Options are put after category and type, so an option key named "category" or
                // "type" replaces those values.
                item.put(key, opts.get(key));
            }
            items.put(item);
        }

        if (init) {
            reader.putByPath(path, items);
        }
    }

    /**
     * The transport config with a category for each of the session's DNS rules in its "categories" array: named
     * after the rule's action and place, typed by the action, with the rule's domains (and file) as options.
     */
    public final String writeRuleCategories(String config, List<DnsRule> rules) throws JSONException {
        List<FireshieldCategory> categories = new ArrayList<>();
        for (DnsRule rule : rules) {
            Map<String, Object> opts = new HashMap<>();
            opts.put("domains", new JSONArray(rule.domains));
            if (rule.file != null) {
                opts.put("file", rule.file);
            }
            categories.add(new FireshieldCategory(rule.action + categories.size(), rule.action, opts));
        }
        JsonPathReader reader = new JsonPathReader(config);
        writeFireshieldCategories(reader, categories, "categories");
        return reader.toJsonString();
    }
}
