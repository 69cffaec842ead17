// Stand-in of the hybrid app engine's module base class (not the engine): gives a module its page's Activity and config.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    protected Activity mContext;
    private final AppInfo appInfo;

    public UZModule(UZWebView webView) {
        mContext = webView.getActivity();
        appInfo = webView.getAppInfo();
    }

    public Activity getContext() {
        return mContext;
    }

    public String getFeatureValue(String feature, String key) {
        return appInfo.getFeatureValue(feature, key);
    }
}
