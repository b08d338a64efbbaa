// Stand-in for io.rong.imkit.conversation.ConversationViewModel (RongCloud IMKit): chat screen
// state. Typing status is not relayed by the stand-in, so the typing LiveData stays empty.
package io.rong.imkit.conversation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.model.TypingInfo;

public class ConversationViewModel extends ViewModel {
    private final MutableLiveData<TypingInfo> typingStatusInfo = new MutableLiveData<>();

    public MutableLiveData<TypingInfo> getTypingStatusInfo() {
        return typingStatusInfo;
    }
}
