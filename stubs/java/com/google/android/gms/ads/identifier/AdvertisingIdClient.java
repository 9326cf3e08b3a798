// Stand-in for Google Play services' advertising-id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient). The service is not here, so there
// is never an id to give: every request fails as on a device without Google Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services advertising id is not available");
    }

    public static final class Info {
        /**
         * Gives null in this stub, unlike Google Play services, whose Info returns the id it
         * holds.
         */
        public String getId() {
            return null;
        }
    }
}
