// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served:
// a search fails because the service is not available.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public interface PlacesClient {
    default Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return Tasks.forException(new IllegalStateException("Places API is not available"));
    }
}
