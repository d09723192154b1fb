// Stand-in for the User Messaging Platform SDK (not available here): holds the listener told when the consent form is closed.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
