/*
 * Stand-in for the ad service's AdRequest (play-services-ads is not served here). There is no ad
 * server: a request carries nothing and loads nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
