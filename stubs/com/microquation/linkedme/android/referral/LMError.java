// Replacement of the deep-link SDK (not the vendor's code): an error of the link service or of a session.
package com.microquation.linkedme.android.referral;

public class LMError {

    private final String message;

    public LMError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
