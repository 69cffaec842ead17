// Stand-in of the hybrid app engine's page (not the engine): the Activity it runs in and the app's config.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class UZWebView {

    final Activity activity;
    final AppInfo appInfo;

    public UZWebView(Activity activity, AppInfo appInfo) {
        this.activity = activity;
        this.appInfo = appInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
