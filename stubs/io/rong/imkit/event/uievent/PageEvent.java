// Stand-in for io.rong.imkit.event.uievent.PageEvent (RongCloud IMKit): a UI event of the chat page.
package io.rong.imkit.event.uievent;

public interface PageEvent {
}
