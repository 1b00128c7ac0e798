// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad server is reachable.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
