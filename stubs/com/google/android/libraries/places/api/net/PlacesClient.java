// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served:
// the client that answers place searches (Places.createClient makes one).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
