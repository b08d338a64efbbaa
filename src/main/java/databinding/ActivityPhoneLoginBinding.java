/*
 * Binds the phone-code layout's header, back button, title, a login-only view, the code input and
 * the send-code and login buttons to final fields. One inflate overload takes no parent, the other
 * passes parent and attach flag to LayoutInflater; getRoot() returns whatever that inflate call
 * produced.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.flipped.gobump.R;
import com.norrero.moon.register.widget.CodeInputView;

/** View binding of layout activity_phone_login (phone code screen). */
public class ActivityPhoneLoginBinding {
    private final View root;
    public final View headerView;
    public final ImageView backButton;
    public final TextView titleText;
    public final View loginOnlyView;
    /**
     * A CodeInputView from the register widget package; the binding only finds it by code_input.
     */
    public final CodeInputView codeInput;
    public final TextView sendCodeButton;
    public final TextView loginButton;

    private ActivityPhoneLoginBinding(View root) {
        this.root = root;
        headerView = root.findViewById(R.id.header_view);
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        loginOnlyView = root.findViewById(R.id.login_only_view);
        codeInput = root.findViewById(R.id.code_input);
        sendCodeButton = root.findViewById(R.id.send_code_button);
        loginButton = root.findViewById(R.id.login_button);
    }

    /**
     * Delegates with a null parent and attach false.
     */
    public static ActivityPhoneLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the returned root is the parent itself, and the fields are
     * searched for under it.
     */
    public static ActivityPhoneLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityPhoneLoginBinding(inflater.inflate(R.layout.activity_phone_login, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
