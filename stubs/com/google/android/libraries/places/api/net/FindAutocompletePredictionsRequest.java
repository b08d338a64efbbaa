// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served:
// the search request (countries, type filter, session token, query).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.List;

public final class FindAutocompletePredictionsRequest {
    private List<String> countries;
    private TypeFilter typeFilter;
    private AutocompleteSessionToken sessionToken;
    private String query;

    public static Builder builder() {
        return new Builder();
    }

    public List<String> getCountries() {
        return countries;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public AutocompleteSessionToken getSessionToken() {
        return sessionToken;
    }

    public String getQuery() {
        return query;
    }

    public static final class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        public Builder setCountries(List<String> countries) {
            request.countries = countries;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            request.typeFilter = typeFilter;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            request.sessionToken = sessionToken;
            return this;
        }

        public Builder setQuery(String query) {
            request.query = query;
            return this;
        }

        /**
         * build returns the same request the builder fills, so setters called after build still
         * change it, unlike the Places SDK, whose build makes a separate immutable request.
         */
        public FindAutocompletePredictionsRequest build() {
            return request;
        }
    }
}
