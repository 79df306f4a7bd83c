/*
 * Parses the raw JSON resource once, in the constructor, into four things: the theme, an ordered
 * module list, Twitter settings for Twitter modules, and a URL for every other module. The last
 * two are keyed by module guid. Callers read the public fields directly and look up the per-module
 * extras by guid. A Twitter module has no URL entry, and a forum module has no Twitter entry.
 */
package com.appyet.metadata;

import android.content.Context;

import com.advanced.mathematics.R;
import com.appyet.data.Module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Reads the app's metadata file (res/raw/metadata.json): theme and modules. */
public class MetadataManager {
    public final MetadataTheme theme = new MetadataTheme();
    public final List<Module> modules = new ArrayList<>();
    private final Map<String, MetadataModuleTwitter> twitter = new HashMap<>();
    private final Map<String, String> forumUrls = new HashMap<>();

    public MetadataManager(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.metadata)) {
            // The \A delimiter makes Scanner return the whole stream as a single token; an empty
            // resource throws here and ends up in the IllegalStateException below.
            JSONObject root = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            theme.ActionBarBgColor = root.getJSONObject("Theme").getString("ActionBarBgColor");
            theme.Style = root.getJSONObject("Theme").getString("Style");
            JSONArray list = root.getJSONArray("Modules");
            // Modules are added in file order.
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                Module module = new Module();
                module.id = json.getLong("Id");
                module.guid = json.getString("Guid");
                module.name = json.getString("Name");
                module.type = json.getString("Type");
                modules.add(module);
                // Every type other than Twitter, including Forum, is read as a forum and must
                // carry a Url.
                if (module.type.equals("Twitter")) {
                    MetadataModuleTwitter meta = new MetadataModuleTwitter();
                    meta.ConsumerKey = json.getString("ConsumerKey");
                    meta.ConsumerSecret = json.getString("ConsumerSecret");
                    meta.TimelineType = json.getString("TimelineType");
                    meta.TimelineTypeValue1 = json.getString("TimelineTypeValue1");
                    // Only the second value is optional and becomes null when absent; every other
                    // Twitter field throws if missing.
                    meta.TimelineTypeValue2 = json.optString("TimelineTypeValue2", null);
                    // If two modules share a guid, the later one overwrites the earlier one in
                    // these maps, while both stay in the module list.
                    twitter.put(module.guid, meta);
                } else {
                    forumUrls.put(module.guid, json.getString("Url"));
                }
            }
        } catch (Exception e) {
            // A missing key, malformed JSON or a read error aborts construction, so no
            // MetadataManager is left holding half-read fields.
            throw new IllegalStateException("Unreadable metadata", e);
        }
    }

    /**
     * Returns null for unknown guids and for non-Twitter modules. The stored object itself is
     * returned, so changes made to it reach later readers, which TwitterTimelineTest relies on.
     */
    public MetadataModuleTwitter getTwitterMetadata(String guid) {
        return twitter.get(guid);
    }

    public String getForumUrl(String guid) {
        return forumUrls.get(guid);
    }
}
