// Replacement of the deep-link SDK (not the vendor's code): its debug log, written once setDebug() was called.
package com.microquation.linkedme.android.referral;

import android.util.Log;

import com.microquation.linkedme.android.LinkedME;

public class PrefHelper {

    public static void Debug(String tag, String message) {
        LinkedME linkedME = LinkedME.getInstance();
        if (linkedME != null && linkedME.isDebug()) {
            Log.d(tag, message);
        }
    }
}
