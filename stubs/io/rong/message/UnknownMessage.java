// Stand-in for io.rong.message.UnknownMessage (RongCloud IMLib): the body of a received message
// whose type this client has not registered.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class UnknownMessage extends MessageContent {
}
