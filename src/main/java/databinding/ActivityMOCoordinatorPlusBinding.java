/*
 * Binds the location-permission layout's status-bar spacer, background, animation and confirm and
 * abandon buttons to final fields. Two inflate overloads exist: one without a parent, and one that
 * passes a parent and attach choice through to LayoutInflater.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.flipped.gobump.R;
import org.libpag.PAGView;

/** View binding of layout activity_m_o_coordinator_plus (location permission screen). */
public class ActivityMOCoordinatorPlusBinding {
    private final View root;
    public final View statusBarView;
    public final ImageView backgroundImage;
    public final PAGView pagView;
    public final TextView confirmButton;
    public final TextView abandonButton;

    private ActivityMOCoordinatorPlusBinding(View root) {
        this.root = root;
        statusBarView = root.findViewById(R.id.status_bar_view);
        backgroundImage = root.findViewById(R.id.background_image);
        pagView = root.findViewById(R.id.pag_view);
        confirmButton = root.findViewById(R.id.confirm_button);
        abandonButton = root.findViewById(R.id.abandon_button);
    }

    /**
     * Same as inflate(inflater, null, false): no parent, nothing attached.
     */
    public static ActivityMOCoordinatorPlusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, LayoutInflater returns the parent rather than the inflated
     * layout, so root and every field lookup then start from the parent.
     */
    public static ActivityMOCoordinatorPlusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityMOCoordinatorPlusBinding(inflater.inflate(R.layout.activity_m_o_coordinator_plus, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
