package io.rong.imkit.event;

/** Posted once a video was handed over for sending; screens that led there close. */
public class XVCompressHandler {
}
