// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served:
// the place types a search may return.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    CITIES
}
