/*
 * Inflates activity_register_name and holds its five views in final public fields, each resolved
 * once by id in the private constructor; inflate creates the tree and getRoot returns it.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.flipped.gobump.R;

/** View binding of layout activity_register_name (registration name screen). */
public class ActivityRegisterNameBinding {
    private final View root;
    public final View topView;
    public final TextView tvTitle;
    public final EditText etRegisterName;
    public final TextView tvNameTip;
    public final TextView btnNext;

    private ActivityRegisterNameBinding(View root) {
        this.root = root;
        topView = root.findViewById(R.id.top_view);
        tvTitle = root.findViewById(R.id.tv_title);
        etRegisterName = root.findViewById(R.id.et_register_name);
        tvNameTip = root.findViewById(R.id.tv_name_tip);
        btnNext = root.findViewById(R.id.btn_next);
    }

    /**
     * Same as the three-argument form with a null parent and false, so the root comes back
     * detached.
     */
    public static ActivityRegisterNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the inflater returns parent, which then becomes root.
     */
    public static ActivityRegisterNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityRegisterNameBinding(inflater.inflate(R.layout.activity_register_name, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
