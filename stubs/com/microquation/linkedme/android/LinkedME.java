// Replacement of the deep-link SDK and its link service (not the vendor's code): links are kept in memory.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.callback.LMReferralCloseListener;
import com.microquation.linkedme.android.callback.LMSimpleInitListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

public class LinkedME {

    private static LinkedME instance;

    private final Context context;
    private final Map<String, Pair<LMUniversalObject, LinkProperties>> links = new HashMap<>();
    private String key;
    private boolean debug;
    private boolean handleStatus;
    private boolean sessionOpen;
    private int sessions;
    private LMUniversalObject sessionObject;
    private LinkProperties sessionLink;
    private LMError sessionError;

    private LinkedME(Context context) {
        this.context = context;
    }

    public static LinkedME getInstance(Context context, String key, boolean ignored) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LinkedME(app);
        }
        if (!TextUtils.isEmpty(key)) {
            instance.key = key;
        }
        return instance;
    }

    public static LinkedME getInstance(Context context) {
        return getInstance(context, null, false);
    }

    public static LinkedME getInstance() {
        return instance;
    }

    public void setDebug() {
        debug = true;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setHandleStatus(boolean handleStatus) {
        this.handleStatus = handleStatus;
    }

    public boolean isHandleStatus() {
        return handleStatus;
    }

    /** The link service: keeps the link under a new id and gives its URL; an LMError without a key. */
    public void createLink(LMUniversalObject object, LinkProperties properties, LMLinkCreateListener result) {
        if (TextUtils.isEmpty(key)) {
            result.onLinkCreate(null, new LMError("LinkedME key is not set"));
            return;
        }
        String id = String.valueOf(links.size() + 1);
        links.put(id, new Pair<>(object, properties));
        result.onLinkCreate("https://lkme.example/" + key + "/" + id, null);
    }

    /** Opens a session, when none is open, for the Uri that opened the activity. */
    public void initSessionWithData(Uri data, Activity activity) {
        if (sessionOpen) {
            return;
        }
        sessionOpen = true;
        boolean newUser = sessions++ == 0;
        sessionObject = null;
        sessionLink = null;
        sessionError = null;
        if (data == null) {
            return;
        }
        Pair<LMUniversalObject, LinkProperties> link = links.get(data.getLastPathSegment());
        if (link == null) {
            sessionError = new LMError("No link for " + data);
            return;
        }
        sessionObject = link.first;
        sessionLink = link.second;
        sessionLink.setLMLink(data.toString());
        sessionLink.setLMNewUser(newUser);
        activity.getIntent().putExtra("lmLinkProperties", sessionLink);
    }

    public void initSession(LMSimpleInitListener listener, Uri data, Activity activity) {
        initSessionWithData(data, activity);
        listener.onInitFinished(sessionObject, sessionLink, sessionError);
        handleStatus = true;
    }

    public void closeSession(LMReferralCloseListener listener) {
        sessionOpen = false;
        if (listener != null) {
            listener.onCloseFinish();
        }
    }
}
