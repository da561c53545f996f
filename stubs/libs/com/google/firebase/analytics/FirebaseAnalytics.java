// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). The app only
// declares fields of this type, so the class has no members.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }
}
