/*
 * Section builder for the saved-session history, with two modes chosen by constructor. Mode 0
 * fills a section with one row per SessionStats in the list, each built by SessionRowBuilder so
 * that tapping it selects that session and redraws the metrics into the shared layout. Mode 1
 * fills a row with two chips. One hands the history list to an ActionRunner labelled for CSV copy,
 * and the other starts the clear-history flow through ClearHistoryAction in its confirm mode.
 */
package app.ui;

import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HistorySectionBuilder extends Lambda implements Function1 {
    public final int mode;
    public final List items;

    public final SimpleDateFormat dateFormat;
    public final LinearLayout layout;
    public final SimpleDateFormat timeFormat;
    public final MainActivity activity;

    /**
     * Both constructors take the same values; only the argument order tells them apart and sets
     * the mode.
     */
    public HistorySectionBuilder(ArrayList history, MainActivity activity, SimpleDateFormat dateFormat, LinearLayout layout, SimpleDateFormat timeFormat) {
        super(1);
        this.mode = 0;
        this.items = history;
        this.activity = activity;
        this.dateFormat = dateFormat;
        this.layout = layout;
        this.timeFormat = timeFormat;
    }

    public HistorySectionBuilder(MainActivity activity, ArrayList history, LinearLayout layout, SimpleDateFormat timeFormat, SimpleDateFormat dateFormat) {
        super(1);
        this.mode = 1;
        this.activity = activity;
        this.items = history;
        this.layout = layout;
        this.timeFormat = timeFormat;
        this.dateFormat = dateFormat;
    }

    @Override
    public final Object invoke(Object receiver) {

        switch (this.mode) {
            case 0: {
                LinearLayout section = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // Rows follow the list's iteration order, and an empty list leaves the section
                // with no rows. Each element must be a SessionStats or the cast fails.
                for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                    SessionStats session = (SessionStats) iter.next();
                    SessionRowBuilder rowBuilder = new SessionRowBuilder(layout, activity, session, dateFormat, timeFormat);
                    LinearLayout builtRow = this.activity.buildRowLayout(rowBuilder);
                    section.addView(builtRow);
                }
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout chipRow = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(chipRow, "$this$row");
                ArrayList history = (ArrayList) items;
                chipRow.addView(MainActivity.buildChip(activity, "Copiar CSV", new ActionRunner(activity, history, 2)));
                // Mode 1 of ClearHistoryAction shows a confirmation first, so a single tap on this
                // chip does not wipe the history.
                ClearHistoryAction resetAction = new ClearHistoryAction(activity, layout, timeFormat, dateFormat, 1);
                chipRow.addView(MainActivity.buildChip(activity, "Borrar historial", resetAction));
                return Unit.INSTANCE;
            }
        }
    }
}
