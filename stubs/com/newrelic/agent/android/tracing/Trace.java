// Stand-in for the New Relic agent's com.newrelic.agent.android.tracing.Trace: a trace handed to
// TraceFieldInterface._nr_setTrace (no traces are made here).
package com.newrelic.agent.android.tracing;

public class Trace {
}
