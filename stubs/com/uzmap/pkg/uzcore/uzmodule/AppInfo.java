// Stand-in of the hybrid app engine's app config (not the engine): the params of each <feature>.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class AppInfo {

    private final JSONObject features;

    public AppInfo(JSONObject features) {
        this.features = features;
    }

    public String getFeatureValue(String feature, String key) {
        JSONObject params = features.optJSONObject(feature);
        return params == null || !params.has(key) ? null : params.optString(key);
    }
}
