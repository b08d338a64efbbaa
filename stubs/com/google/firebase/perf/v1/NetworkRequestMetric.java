// Stand-in for the Firebase Performance protocol message com.google.firebase.perf.v1.NetworkRequestMetric
// (a network request measured by Firebase Performance). The app only names the type.
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
}
