// Stand-in for io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig (RongCloud
// IMKit): display flags a message provider sets in its constructor.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
    public boolean showWarning = true;
    public boolean showProgress = true;
    public boolean showSummaryWithName = true;
    public boolean showReadState = false;
    public boolean showContentBubble = true;
}
