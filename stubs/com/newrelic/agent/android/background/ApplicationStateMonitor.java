// Stand-in for the New Relic agent's
// com.newrelic.agent.android.background.ApplicationStateMonitor: the agent reports foreground and
// background changes from these calls; nothing is reported from here.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static ApplicationStateMonitor instance;

    private ApplicationStateMonitor() {
    }

    public static synchronized ApplicationStateMonitor getInstance() {
        if (instance == null) {
            instance = new ApplicationStateMonitor();
        }
        return instance;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
