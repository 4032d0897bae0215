/*
 * Click handler serving two kinds of row, selected by constructor. Mode 0 marks a history session
 * as selected, redraws the metrics view into the given layout and scrolls an enclosing ScrollView
 * back to the top. Mode 1 disables the row, shows 0% in the status label and hands the row, label,
 * activity, engine and id to a ProfileTask on a new thread.
 */
package app.ui;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import kotlin.jvm.internal.Intrinsics;

public final class RowClickListener implements View.OnClickListener {
    public final int mode;
    public final Object state;

    public final Object payload;
    public final Serializable extra;
    public final LinearLayout row;
    public final MainActivity activity;

    /**
     * Session form: row is the metrics container handed to buildMetrics, not necessarily the
     * tapped view.
     */
    public RowClickListener(LinearLayout row, MainActivity activity, SessionStats sessionStats, SimpleDateFormat hoursFormat, SimpleDateFormat daysFormat) {
        this.mode = 0;
        this.activity = activity;
        this.state = sessionStats;
        this.row = row;
        this.extra = hoursFormat;
        this.payload = daysFormat;
    }

    /**
     * Voice form: state holds the status label, extra the voice id and payload the engine.
     */
    public RowClickListener(LinearLayout row, TextView statusView, MainActivity activity, SpeechEngine speechEngine, String id) {
        this.mode = 1;
        this.row = row;
        this.state = statusView;
        this.activity = activity;
        this.extra = id;
        this.payload = speechEngine;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SessionStats session = (SessionStats) this.state;
                Intrinsics.checkNotNullParameter(session, "$h");
                LinearLayout box = this.row;
                Intrinsics.checkNotNullParameter(box, "$box");
                SimpleDateFormat hoursFormat = (SimpleDateFormat) this.extra;
                Intrinsics.checkNotNullParameter(hoursFormat, "$hours");
                SimpleDateFormat daysFormat = (SimpleDateFormat) this.payload;
                Intrinsics.checkNotNullParameter(daysFormat, "$days");
                // Sets the selection before redrawing; ClearHistoryAction resets this same field
                // to null before its own redraw.
                activity.selectedSession = session;
                SettingsLambda.buildMetrics(box, activity, hoursFormat, daysFormat);
                ViewParent parent = box.getParent();
                ScrollView scrollView = null;
                // Looks two levels up, because the container's grandparent may be the ScrollView.
                // With a missing parent or a grandparent of any other type, no scroll happens.
                ViewParent grandParent = parent != null ? parent.getParent() : null;
                if (grandParent instanceof ScrollView) {
                    scrollView = (ScrollView) grandParent;
                }
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                    return;
                }
                return;
            }

            default: {
                LinearLayout downloadRow = this.row;
                Intrinsics.checkNotNullParameter(downloadRow, "$this_row");
                TextView statusView = (TextView) this.state;
                Intrinsics.checkNotNullParameter(statusView, "$st");
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String id = (String) this.extra;
                Intrinsics.checkNotNullParameter(id, "$id");
                SpeechEngine engine = (SpeechEngine) this.payload;
                Intrinsics.checkNotNullParameter(engine, "$v");
                // A disabled view does not deliver further taps, so a second tap cannot start
                // another task for the same row while this one runs.
                downloadRow.setEnabled(false);
                statusView.setText("0%");
                new Thread(new ProfileTask(downloadRow, statusView, activity, engine, id)).start();
                return;
            }
        }
    }
}
