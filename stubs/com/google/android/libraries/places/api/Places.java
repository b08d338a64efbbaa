// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served:
// initialization is recorded, and the client it creates answers every search with a failure.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

public final class Places {
    private static boolean initialized;

    public static void initialize(Context context, String apiKey, Locale locale) {
        initialized = apiKey != null && !apiKey.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
        };
    }
}
