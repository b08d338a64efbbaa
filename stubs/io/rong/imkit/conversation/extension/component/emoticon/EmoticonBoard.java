// Stand-in for io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard (RongCloud
// IMKit): a row of emoji; a tap types the emoji into the input of the fragment's
// RongExtensionViewModel.
package io.rong.imkit.conversation.extension.component.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imlib.model.Conversation;

public class EmoticonBoard {
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE09",
            "\uD83D\uDE0A", "\uD83D\uDE22", "\uD83D\uDE2E", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDD25", "\uD83C\uDF39"};

    private final Fragment fragment;
    private final ViewGroup container;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private View view;

    public EmoticonBoard(Fragment fragment, ViewGroup container, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.container = container;
        this.conversationType = type;
        this.targetId = targetId;
    }

    public View getView() {
        if (view == null) {
            HorizontalScrollView scroll = new HorizontalScrollView(container.getContext());
            LinearLayout row = new LinearLayout(container.getContext());
            for (final String e : EMOJI) {
                TextView tv = new TextView(container.getContext());
                tv.setText(e);
                tv.setTextSize(28);
                tv.setPadding(16, 16, 16, 16);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText input = new ViewModelProvider(fragment).get(RongExtensionViewModel.class).getEditTextWidget();
                        if (input != null) {
                            int at = Math.max(0, input.getSelectionStart());
                            input.getText().insert(at, e);
                        }
                    }
                });
                row.addView(tv);
            }
            scroll.addView(row);
            view = scroll;
        }
        return view;
    }
}
