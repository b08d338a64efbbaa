// Stand-in for the Firebase Performance protocol message com.google.firebase.perf.v1.ApplicationInfo
// (the app description in a Firebase Performance record). The app only names the type.
package com.google.firebase.perf.v1;

public final class ApplicationInfo {
}
