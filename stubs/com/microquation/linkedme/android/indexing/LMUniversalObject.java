// Replacement of the deep-link SDK (not the vendor's code): the content a link points to.
package com.microquation.linkedme.android.indexing;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

public class LMUniversalObject {

    private String title;
    private final Map<String, String> metadata = new HashMap<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener listener) {
        LinkedME linkedME = LinkedME.getInstance();
        if (linkedME == null) {
            listener.onLinkCreate(null, new LMError("LinkedME is not initialised"));
        } else {
            linkedME.createLink(this, properties, listener);
        }
    }
}
