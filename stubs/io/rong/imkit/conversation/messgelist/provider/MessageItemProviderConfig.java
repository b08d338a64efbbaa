// Stand-in for io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig (RongCloud
// IMKit): display flags a message provider sets in its constructor. The app's own ProviderConfig
// holds the same flags, so the kit's name is that class.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig extends ProviderConfig {
}
