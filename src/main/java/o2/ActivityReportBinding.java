/*
 * Inflates activity_report and keeps its five views as final public fields, each found once by id
 * in the private constructor; getRoot returns the inflated root.
 */
package o2;

import android.view.LayoutInflater;
import android.view.View;

import com.flipped.gobump.R;

/** View binding of layout activity_report (XIDObservableActivity). */
public class ActivityReportBinding {
    private final View root;
    public final android.widget.ImageView btnBack;
    public final android.widget.TextView btnReport;
    public final android.widget.EditText etReport;
    public final android.view.View topView;
    public final android.widget.TextView tvCount;

    private ActivityReportBinding(View root) {
        this.root = root;
        btnBack = root.findViewById(R.id.btn_back);
        btnReport = root.findViewById(R.id.btn_report);
        etReport = root.findViewById(R.id.et_report);
        topView = root.findViewById(R.id.top_view);
        tvCount = root.findViewById(R.id.tv_count);
    }

    /**
     * Inflates with no parent and no attaching, so the root stays detached, and a missing id
     * leaves its field null.
     */
    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        return new ActivityReportBinding(inflater.inflate(R.layout.activity_report, null, false));
    }

    public View getRoot() {
        return root;
    }
}
