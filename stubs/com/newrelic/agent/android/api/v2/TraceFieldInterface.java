// Stand-in for the New Relic agent's com.newrelic.agent.android.api.v2.TraceFieldInterface: lets
// the agent hand a class its current trace. Nothing hands one over here, so classes that don't
// take it need not override the method.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    default void _nr_setTrace(Trace trace) {
    }
}
