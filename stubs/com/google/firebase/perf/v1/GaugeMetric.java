// Stand-in for the Firebase Performance protocol message com.google.firebase.perf.v1.GaugeMetric
// (device gauge readings in a Firebase Performance record). The app only names the type.
package com.google.firebase.perf.v1;

public final class GaugeMetric {
}
