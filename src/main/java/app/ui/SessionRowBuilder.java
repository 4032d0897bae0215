/*
 * Row builder with two modes set by constructor. Mode 0 renders a history session row: a weighted
 * text column built by ViewBuilder, a trailing chevron, and a RowClickListener that selects the
 * session and redraws the metrics into the history layout. Mode 1 renders a tappable card whose
 * single inner row comes from ProviderRowBuilder and whose click runs the given action. Field
 * names follow mode 0, so in mode 1 they hold the strings and the callback instead.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SessionRowBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final Serializable dateFormat; // SimpleDateFormat or String
    public final Object session;     // SessionStats or String
    public final Object layout;      // LinearLayout or click action
    public final Serializable timeFormat;   // SimpleDateFormat or String

    public SessionRowBuilder(LinearLayout historyLayout, MainActivity activity, SessionStats session, SimpleDateFormat dateFormat, SimpleDateFormat timeFormat) {
        super(1);
        this.mode = 0;
        this.activity = activity;
        this.dateFormat = dateFormat;
        this.session = session;
        this.layout = historyLayout;
        this.timeFormat = timeFormat;
    }

    /**
     * Stores icon in dateFormat, title in timeFormat, subtitle in session and onClick in layout.
     * The mode-1 branch reads them back from those same fields.
     */
    public SessionRowBuilder(MainActivity activity, String icon, String title, String subtitle, Function0 onClick) {
        super(1);
        this.mode = 1;
        this.activity = activity;
        this.dateFormat = icon;
        this.timeFormat = title;
        this.session = subtitle;
        this.layout = onClick;
    }

    @Override
    public final Object invoke(Object receiver) {

        switch (this.mode) {
            case 0: {
                LinearLayout rowLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rowLayout, "$this$row");
                rowLayout.setPadding(0, activity.dp(10), 0, activity.dp(10));
                // Only dateFormat goes to the text column; timeFormat is needed only by the click
                // listener.
                ViewBuilder viewBuilder = new ViewBuilder(activity, (SimpleDateFormat) dateFormat, (SessionStats) session, 6);
                LinearLayout verticalLayout = activity.buildVerticalLayout(viewBuilder);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                rowLayout.addView(verticalLayout, params);
                int colorTextMuted = MainActivity.colorTextMuted;
                TextView arrowText = MainActivity.buildText(this.activity, "›", 18.0f, false, colorTextMuted, 4);
                rowLayout.addView(arrowText);
                SessionStats sessionStats = (SessionStats) session;
                LinearLayout historyLayout = (LinearLayout) layout;
                SimpleDateFormat hoursFormat = (SimpleDateFormat) timeFormat;
                SimpleDateFormat daysFormat = (SimpleDateFormat) dateFormat;
                // The listener receives timeFormat as its hours format and dateFormat as its days
                // format, and passes them to buildMetrics in that order.
                rowLayout.setOnClickListener(new RowClickListener(historyLayout, activity, sessionStats, hoursFormat, daysFormat));
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout rowLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rowLayout, "$this$card");
                String icon = (String) dateFormat;
                String title = (String) timeFormat;
                ProviderRowBuilder providerBuilder = new ProviderRowBuilder(activity, icon, title, (String) session, 1);
                LinearLayout generatedRow = activity.buildRowLayout(providerBuilder);
                rowLayout.addView(generatedRow);
                Function0 clickAction = (Function0) layout;
                // ActionClickListener with variant 5 wraps the stored Function0 as the card's
                // click handler.
                ActionClickListener listenerRef = new ActionClickListener(clickAction, 5);
                rowLayout.setOnClickListener(listenerRef);
                return Unit.INSTANCE;
            }
        }
    }
}
