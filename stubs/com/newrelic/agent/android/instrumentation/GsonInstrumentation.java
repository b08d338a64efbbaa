// Stand-in for the New Relic agent's com.newrelic.agent.android.instrumentation.GsonInstrumentation:
// the agent only times these calls, so here they hand straight on to Gson.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

public class GsonInstrumentation {
    private GsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
