/*
 * Reads the LinkedMe feature values when the app starts and, by initType, creates the LinkedME
 * instance: "apicloud" with a non-empty appkey passes that key, "linkedme" uses the default
 * instance with the application context, and an empty or other initType creates none.
 */
package com.syverio.linkedmemoudle;

import android.content.Context;
import android.text.TextUtils;

import com.microquation.linkedme.android.LinkedME;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class LinkedMeApplication extends ApplicationDelegate {

    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        super.onApplicationCreate(context, info);
        //初始化 LinkedME Key
        String initType = info.getFeatureValue("LinkedMe", "initType");
        String linkedme_key = info.getFeatureValue("LinkedMe", "appkey");
        // Any exception from set-up is printed only, so app start goes on without a LinkedME
        // instance.
        try {
            if (!TextUtils.isEmpty(initType)) {
                if (!TextUtils.isEmpty(linkedme_key) && TextUtils.equals("apicloud", initType)) {
                    LinkedME.getInstance(context, linkedme_key, false);
                } else if (TextUtils.equals("linkedme", initType)) {
                    LinkedME.getInstance(context.getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
