// Stand-in of the hybrid app engine's call context (not the engine): a JavaScript call's arguments and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject args;
    private boolean deleted;

    public UZModuleContext(JSONObject args) {
        this.args = args;
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public String optString(String name, String fallback) {
        return args.optString(name, fallback);
    }

    public boolean optBoolean(String name) {
        return args.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    /** Answers the JavaScript callback; after an answer with delete true, the callback is gone. */
    public void success(JSONObject json, boolean delete) {
        if (!deleted) {
            deleted = delete;
            System.out.println("  callback " + json);
        }
    }
}
