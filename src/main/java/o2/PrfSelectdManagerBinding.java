/*
 * Inflates prf_selectd_manager and keeps its two text views in final public fields, each looked up
 * once by id in the private constructor; getRoot returns the root built by inflate.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flipped.gobump.R;

/** View binding of layout prf_selectd_manager (the banned-account notice). */
public class PrfSelectdManagerBinding {
    private final View root;
    public final TextView contentText;
    public final TextView emailView;

    private PrfSelectdManagerBinding(View root) {
        this.root = root;
        contentText = root.findViewById(R.id.content_text);
        emailView = root.findViewById(R.id.email_view);
    }

    /**
     * Inflated without a parent, so the root stays detached.
     */
    public static PrfSelectdManagerBinding inflate(LayoutInflater inflater) {
        return new PrfSelectdManagerBinding(inflater.inflate(R.layout.prf_selectd_manager, null, false));
    }

    public View getRoot() {
        return root;
    }
}
