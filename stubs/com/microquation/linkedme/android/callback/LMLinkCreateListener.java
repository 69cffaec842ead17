// Replacement of the deep-link SDK (not the vendor's code): answers a link request.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

public interface LMLinkCreateListener {

    void onLinkCreate(String url, LMError error);
}
