// Replacement of the deep-link SDK (not the vendor's code): told when a session is closed.
package com.microquation.linkedme.android.callback;

public interface LMReferralCloseListener {

    void onCloseFinish();
}
