// Stand-in for the New Relic agent's com.newrelic.agent.android.instrumentation.Instrumented: a
// marker on classes the agent's build step rewrote; it does nothing here.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
