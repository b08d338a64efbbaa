/*
 * Shows a full-width chat input dialog pinned to the bottom of the screen for a private
 * conversation, wiring an EditText, a send button and an emoji button to a RongExtensionViewModel.
 * onCreateView inflates the layout, and onViewCreated finds the views and calls initView, which
 * attaches the view model and observes its input mode. onInputModeChanged then switches between
 * the soft keyboard and the emoticon board hosted in extensionBoard. A KeyboardHeightProvider
 * reports keyboard changes, and heights are saved per orientation to size that board. The provider
 * is started after layout and released in onPause and onDestroy. A successful send, or a keyboard
 * closing in text mode, dismisses the dialog.
 */
package app.chat.panel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.flipped.gobump.R;

import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.utils.keyboard.KeyboardHeightObserver;
import io.rong.imkit.utils.keyboard.KeyboardHeightProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class InputPanelDialog extends DialogFragment {

    private View contentView;
    private EditText input;
    private Button sendButton;
    private ImageView emojiButton;
    /**
     * Set by the constructor and called without a null check in keyboardListener and onDismiss;
     * only the send callback checks it.
     */
    private InputPanelListener listener;

    private String conversationId;
    private RelativeLayout extensionBoard;
    private EmoticonBoard emoticonBoard;
    /**
     * Null whenever no provider is active; onResume builds one only while this is null.
     */
    private KeyboardHeightProvider keyboardHelper = null;
    private RongExtensionViewModel inputPanel;
    private Context context;
    /**
     * Last mode delivered by the live-data observer, read by keyboardListener, onPause and
     * onDestroy to decide dismissal and board collapse.
     */
    private InputMode inputMode;

    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view model sends the text of the EditText attached in initView; onAttached and
            // onError do nothing, so a failed send leaves the dialog open with its text.
            inputPanel.onSendClick(new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    if (listener != null)
                        listener.onSent();
                    // The send result arrives asynchronously, so the fragment may no longer be
                    // attached by then.
                    if (isAdded())
                        dismiss();
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    };

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the field while in emoticon mode switches the shared mode back to text, and
            // the observer turns that into a keyboard request.
            if (hasFocus && inputPanel != null && inputPanel.getInputModeLiveData() != null) {
                inputPanel.getInputModeLiveData().setValue(InputMode.TextInput);
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null or empty text selects one send-button background and any other text selects the
            // other, so the button style shows whether there is something to send.
            if (s == null || s.length() == 0)
                sendButton.setBackground(context.getDrawable(R.drawable.unmatch_package__));
            else
                sendButton.setBackground(context.getDrawable(R.drawable.testpoplist_editor));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final KeyboardHeightObserver keyboardListener = new KeyboardHeightObserver() {
        @Override
        public void onKeyboardHeightChanged(int orientation, boolean show, int height) {
            // The provider can report after the fragment is detached, and the saved heights need a
            // context.
            if (getActivity() == null)
                return;
            if (show) {
                // Only a height that differs from the one saved for this orientation is stored and
                // resizes the board; e.g. rotating to a shorter landscape keyboard saves the new
                // landscape height once.
                if (RongUtils.getSaveKeyBoardHeight(getContext(), orientation) != height) {
                    RongUtils.saveKeyboardHeight(getContext(), orientation, height);
                    adjustExtensionHeight();
                }
                listener.onKeyboardShown();
            } else if (inputPanel != null) {
                // Updates the view model so it no longer treats the soft keyboard as showing after
                // it closed.
                if (inputPanel.isSoftInputShow()) {
                    inputPanel.setSoftInputKeyBoard(false, false);
                }
                listener.onKeyboardHidden();
                // In emoticon mode the keyboard is hidden on purpose to show the board, so only a
                // close in text mode dismisses the dialog.
                if (inputMode == InputMode.TextInput)
                    dismiss();
            }
        }
    };

    public interface InputPanelListener {
        void onSent();

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public InputPanelDialog(String conversationId, InputPanelListener listener) {
        this.conversationId = conversationId;
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input = view.findViewById(R.id.edit_btn);
        sendButton = view.findViewById(R.id.input_panel_send_btn);
        emojiButton = view.findViewById(R.id.input_panel_emoji_btn);
        extensionBoard = view.findViewById(R.id.rc_ext_board_container);
        contentView = view.findViewById(io.rong.imkit.R.id.ll_content);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Full width, content height and bottom gravity make the dialog sit directly above the
        // keyboard.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        if (contentView != null) {
            contentView.setBackgroundColor(getResources().getColor(io.rong.imkit.R.color.white));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing this instance first keeps a repeated show from adding the same fragment twice;
        // allowing state loss keeps the commit from failing after the host saved its state.
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // inputPanel is created in initView, which runs from onViewCreated before onResume.
        EditText editText = inputPanel.getEditTextWidget();
        // After onPause released the provider a new one is built here; in multi-window mode none
        // is created, so keyboard heights are not tracked there.
        if (keyboardHelper == null && input != null && canShowKeyboard()) {
            keyboardHelper = new KeyboardHeightProvider(getActivity());
            keyboardHelper.setKeyboardHeightObserver(keyboardListener);
            // Posting defers start until the input's pending layout pass has run.
            input.post(() -> {
                if (keyboardHelper != null) {
                    keyboardHelper.start();
                }
            });
        }
        if (input != null) {
            // The 200 ms delay lets the dialog window settle before the cursor moves to the end,
            // the board is sized and the keyboard is requested.
            input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setSelection(editText.getText().toString().length());
                    adjustExtensionHeight();
                    editText.requestFocus();
                    inputPanel.setSoftInputKeyBoard(true);
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The provider is released here and recreated in onResume.
        if (keyboardHelper != null) {
            keyboardHelper.stop();
            keyboardHelper.setKeyboardHeightObserver(null);
            keyboardHelper = null;
        }
        // The board is collapsed only in text mode; in emoticon mode it stays open across a pause.
        if (inputPanel != null && inputMode == InputMode.TextInput && extensionBoard != null) {
            inputPanel.collapseExtensionBoard();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal reports the keyboard hidden, so when keyboardListener dismisses, the
        // listener receives onKeyboardHidden twice.
        listener.onKeyboardHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.stop();
            keyboardHelper.setKeyboardHeightObserver(null);
            keyboardHelper = null;
        }
        if (inputPanel != null && inputMode == InputMode.TextInput && extensionBoard != null) {
            inputPanel.collapseExtensionBoard();
        }
        // input is only set in onViewCreated, so this relies on the view having been created.
        input.removeTextChangedListener(textWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // A window feature must be requested before content is set, so it happens here; zero
            // dim and a transparent background keep the chat behind visible.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setDimAmount(0.0f);
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // Cached for the text watcher and the mode icons, which use it without null checks.
        context = getContext();
        return inflater.inflate(R.layout.co_blue_else, container);
    }

    private void onEmoticonClick(View view) {
        if (inputPanel == null)
            return;
        // From emoticon mode this refocuses the field and returns to text; from text or no mode it
        // switches to emoticons, and the observer does the keyboard and board work.
        if (inputPanel.getInputModeLiveData().getValue() != null && inputPanel.getInputModeLiveData().getValue().equals(InputMode.EmoticonMode)) {
            input.requestFocus();
            inputPanel.getInputModeLiveData().setValue(InputMode.TextInput);
        } else {
            inputPanel.getInputModeLiveData().setValue(InputMode.EmoticonMode);
        }
    }

    private void onExtensionStateChanged(Boolean show) {
        // When the view model reports the board closed its content is dropped, and
        // onInputModeChanged adds the emoticon view again when needed.
        if (!show) {
            extensionBoard.removeAllViews();
        }
    }

    // Sizes the extension board to the saved keyboard height, or the default board height if none is saved
    private void adjustExtensionHeight() {
        if (getContext() == null || extensionBoard == null)
            return;
        // Saved heights are kept per orientation, so the current configuration picks which value
        // applies.
        int saveKeyboardHeight = RongUtils.getSaveKeyBoardHeight(getContext(), getContext().getResources().getConfiguration().orientation);
        ViewGroup.LayoutParams params = extensionBoard.getLayoutParams();
        if (saveKeyboardHeight <= 0) {
            if (params.height != getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height)) {
                params.height = getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height);
                extensionBoard.setLayoutParams(params);
            }
            return;
        }
        // An equal height returns early and skips the relayout from setLayoutParams; e.g. a saved
        // 850 px with params already at 850 changes nothing.
        if (params.height == saveKeyboardHeight) {
            return;
        }
        params.height = saveKeyboardHeight;
        extensionBoard.setLayoutParams(params);
    }

    private void initView() {
        input.setOnFocusChangeListener(focusListener);
        input.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(sendClickListener);

        // Scoped to this fragment, so the instance lives as long as the dialog.
        inputPanel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        inputPanel.setAttachedConversation(Conversation.ConversationType.PRIVATE, conversationId, input);
        // postValue delivers later on the main thread, so the observer registered next still
        // receives this initial text mode and sets inputMode from it.
        inputPanel.getInputModeLiveData().postValue(InputMode.TextInput);
        inputPanel.getInputModeLiveData().observe(getViewLifecycleOwner(), new Observer<InputMode>() {
            @Override
            public void onChanged(InputMode inputMode) {
                InputPanelDialog.this.inputMode = inputMode;
                onInputModeChanged(inputMode);
            }
        });

        emojiButton.setOnClickListener(this::onEmoticonClick);

        // Uses the fragment as owner, unlike the mode observer, which uses the view lifecycle
        // owner.
        inputPanel.getExtensionBoardState().observe(this, this::onExtensionStateChanged);

        emoticonBoard = new EmoticonBoard(this, extensionBoard, Conversation.ConversationType.PRIVATE, conversationId);

        if (inputPanel == null)
            return;
        // Builds the provider now and starts it after layout; onResume skips its own creation
        // while this one exists.
        if (canShowKeyboard()) {
            keyboardHelper = new KeyboardHeightProvider(getActivity());
            keyboardHelper.setKeyboardHeightObserver(keyboardListener);
        }
        input.post(new Runnable() {
            @Override
            public void run() {
                if (keyboardHelper != null) {
                    keyboardHelper.start();
                }
            }
        });
    }

    private boolean isTextInputActive(EditText editText) {
        // True only in text mode with the field focused or holding text and the keyboard already
        // shown, in which case onInputModeChanged has nothing left to do.
        return inputMode.equals(InputMode.TextInput) && (editText.isFocused() || editText.getText().length() > 0) && inputPanel.isSoftInputShow();
    }

    public void onInputModeChanged(InputMode inputMode) {
        if (inputMode.equals(InputMode.EmoticonMode)) {
            // The keyboard is hidden first; after 100 ms the board is sized to the last keyboard
            // height, filled with the emoticon view and marked shown.
            emojiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.roe_interblack_svip));
            inputPanel.setSoftInputKeyBoard(false);
            input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustExtensionHeight();
                    extensionBoard.removeAllViews();
                    extensionBoard.addView(emoticonBoard.getView());
                    inputPanel.getExtensionBoardState().postValue(true);
                }
            }, 100);
        } else {
            // Leaving emoticon mode resets the icon and empties the board before any early return.
            emojiButton.setImageDrawable(context.getResources().getDrawable(R.drawable.bigimage_unselected));
            extensionBoard.removeAllViews();
            if (input == null || input.getText() == null)
                return;
            if (isTextInputActive(input)) {
                return;
            }
            adjustExtensionHeight();
            // The board state is posted as shown only when the keyboard can be tracked, outside
            // multi-window mode.
            if (!canShowKeyboard()) {
                inputPanel.getExtensionBoardState().postValue(false);
            } else {
                inputPanel.getExtensionBoardState().postValue(true);
            }
            // With no focus and no text, the keyboard stays hidden and the board is posted as
            // closed, which replaces the value just posted; otherwise the keyboard is requested
            // after 100 ms unless the activity is gone or finishing.
            if (!input.isFocused() && input.getText().length() <= 0) {
                inputPanel.setSoftInputKeyBoard(false);
                inputPanel.getExtensionBoardState().postValue(false);
            } else {
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        inputPanel.setSoftInputKeyBoard(true);
                    }
                }, 100);
            }
        }
    }

    public boolean canShowKeyboard() {
        Activity activity = getActivity();
        // Gates creation of the keyboard height provider and the board state chosen in
        // onInputModeChanged.
        return activity != null && !activity.isInMultiWindowMode();
    }
}
