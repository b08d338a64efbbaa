// Stand-in for io.rong.imkit.event.Event (RongCloud IMKit): kit events.
package io.rong.imkit.event;

import io.rong.imkit.widget.refresh.constant.RefreshState;

public class Event {
    /** A refresh or load-more of a list finished. */
    public static class RefreshEvent {
        public RefreshState state;

        public RefreshEvent(RefreshState state) {
            this.state = state;
        }
    }
}
