// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served:
// initialization is recorded (any non-empty key), and the client it creates searches the cities of
// stubs/com/google/android/libraries/places/cities.txt ("City, Region, COUNTRY" a line).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {
    private static final String CITIES = "stubs/com/google/android/libraries/places/cities.txt";
    private static boolean initialized;

    public static void initialize(Context context, String apiKey, Locale locale) {
        initialized = apiKey != null && !apiKey.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        return request -> {
            try {
                return Tasks.forResult(new FindAutocompletePredictionsResponse(search(request)));
            } catch (IOException e) {   // the city list can't be read: the search fails
                return Tasks.forException(e);
            }
        };
    }

    /**
     * The cities of the request's countries whose name or region has a word starting with the
     * query (case-insensitive); none for an empty query.
     */
    private static List<AutocompletePrediction> search(FindAutocompletePredictionsRequest request) throws IOException {
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> found = new ArrayList<>();
        if (query.isEmpty()) {
            return found;
        }
        for (String city : Files.readAllLines(Paths.get(CITIES), StandardCharsets.UTF_8)) {
            int comma = city.lastIndexOf(',');
            if (comma < 0) {
                continue;
            }
            String country = city.substring(comma + 1).trim();
            String place = " " + city.substring(0, comma).toLowerCase(Locale.ROOT).replaceAll("[,-]", " ");
            boolean inCountries = request.getCountries() == null || request.getCountries().isEmpty()
                    || request.getCountries().stream().anyMatch(country::equalsIgnoreCase);
            if (inCountries && place.contains(" " + query)) {
                found.add(new AutocompletePrediction(city));
            }
        }
        return found;
    }
}
