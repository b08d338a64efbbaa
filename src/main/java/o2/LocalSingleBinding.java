/*
 * Inflates local_single and keeps its ten views in final public fields, each resolved once by id
 * in the private constructor; one of two inflate overloads builds the tree and getRoot returns its
 * root.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flipped.gobump.R;

/** View binding of layout local_single (phone number screen). */
public class LocalSingleBinding {
    private final View root;
    public final View headerView;
    public final ImageView btnBack;
    public final TextView tvTitle;
    public final View viewRegisterOnly;
    public final LinearLayout layoutCountry;
    public final TextView tvFlag;
    public final TextView tvAreaCode;
    public final ImageView ivArrow;
    public final EditText etPhone;
    public final TextView btnNext;

    /**
     * A missing id leaves its field null rather than failing here.
     */
    private LocalSingleBinding(View root) {
        this.root = root;
        headerView = root.findViewById(R.id.header_view);
        btnBack = root.findViewById(R.id.btn_back);
        tvTitle = root.findViewById(R.id.tv_title);
        viewRegisterOnly = root.findViewById(R.id.view_register_only);
        layoutCountry = root.findViewById(R.id.layout_country);
        tvFlag = root.findViewById(R.id.tv_flag);
        tvAreaCode = root.findViewById(R.id.tv_area_code);
        ivArrow = root.findViewById(R.id.iv_arrow);
        etPhone = root.findViewById(R.id.et_phone);
        btnNext = root.findViewById(R.id.btn_next);
    }

    /**
     * Delegates with a null parent and false, giving a detached root.
     */
    public static LocalSingleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true the inflater returns parent itself, so root and getRoot refer to
     * the parent, while the lookups still find the views inside it.
     */
    public static LocalSingleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new LocalSingleBinding(inflater.inflate(R.layout.local_single, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
