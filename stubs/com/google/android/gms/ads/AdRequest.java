// Stand-in for the Google Mobile Ads SDK's AdRequest (play-services-ads 19.x). No ad server is linked here.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a load reports when there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
