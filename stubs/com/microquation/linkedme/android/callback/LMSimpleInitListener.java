// Replacement of the deep-link SDK (not the vendor's code): gets a session's link data once, until reset().
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

public abstract class LMSimpleInitListener {

    private boolean finished;

    public abstract void onSimpleInitFinished(LMUniversalObject lmUniversalObject,
                                              LinkProperties linkProperties, LMError lmError);

    public void onInitFinished(LMUniversalObject lmUniversalObject, LinkProperties linkProperties, LMError lmError) {
        if (!finished) {
            finished = true;
            onSimpleInitFinished(lmUniversalObject, linkProperties, lmError);
        }
    }

    public void reset() {
        finished = false;
    }
}
