/*
 * Display flags for a message item provider, with defaults that each provider's constructor partly
 * overwrites through mConfig.
 */
package io.rong.imkit.conversation.messgelist.provider;

public class ProviderConfig {
    public boolean showPortrait = true;
    public boolean centerInHorizontal = false;
    public boolean showWarning = true;
    public boolean showProgress = true;
    public boolean showSummaryWithName = true;
    public boolean showReadState = false;
    public boolean showContentBubble = true;
}
