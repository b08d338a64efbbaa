/*
 * Binds the l_success_texture layout's cancel and submit buttons, name field, corner image and
 * hint to final fields. It is built only through inflate, and getRoot() gives the view to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout l_success_texture (LSuccessTextureActivity). */
public class LSuccessTextureBinding {
    private final View root;
    /**
     * The view with id _l_success_texture_binding, kept under the class's own name.
     */
    public final android.view.View LSuccessTextureBinding;
    public final android.widget.TextView btnCancel;
    public final android.widget.TextView btnSubmit;
    public final android.widget.EditText etEdName;
    public final android.widget.ImageView ivCorner;
    public final android.widget.TextView tvHint;

    /**
     * A field is null wherever the layout has no view with that id.
     */
    private LSuccessTextureBinding(View root) {
        this.root = root;
        LSuccessTextureBinding = root.findViewById(R.id._l_success_texture_binding);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnSubmit = root.findViewById(R.id.btn_submit);
        etEdName = root.findViewById(R.id.et_ed_name);
        ivCorner = root.findViewById(R.id.iv_corner);
        tvHint = root.findViewById(R.id.tv_hint);
    }

    /**
     * No parent and no attach, so the caller decides where the root goes.
     */
    public static LSuccessTextureBinding inflate(LayoutInflater inflater) {
        return new LSuccessTextureBinding(inflater.inflate(R.layout.l_success_texture, null, false));
    }

    public View getRoot() {
        return root;
    }
}
