// Stand-in for io.rong.imkit.conversation.extension.InputMode (RongCloud IMKit).
package io.rong.imkit.conversation.extension;

public enum InputMode {
    TextInput, VoiceInput, EmoticonMode, PluginMode, MoreInputMode
}
