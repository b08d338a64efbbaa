package io.rong.imkit.event;

/** Media from the album was sent into a chat. */
public class MediaSentEvent {
}
