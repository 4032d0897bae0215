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

/**
 * Fills a section either with one row per history session (mode 0) or with the CSV-copy and
 * clear-history chips (mode 1).
 */
public final class SectionBuilder2 extends Lambda implements Function1 {
    public final int mode;
    public final List items;

    public final SimpleDateFormat startFormat;
    public final LinearLayout layout;
    public final SimpleDateFormat endFormat;
    public final MainActivity activity;

    public SectionBuilder2(ArrayList arrayList, MainActivity mainActivity, SimpleDateFormat startFormat, LinearLayout linearLayout, SimpleDateFormat endFormat) {
        super(1);
        this.mode = 0;
        this.items = arrayList;
        this.activity = mainActivity;
        this.startFormat = startFormat;
        this.layout = linearLayout;
        this.endFormat = endFormat;
    }

    public SectionBuilder2(MainActivity mainActivity, ArrayList arrayList, LinearLayout linearLayout, SimpleDateFormat startFormat, SimpleDateFormat endFormat) {
        super(1);
        this.mode = 1;
        this.activity = mainActivity;
        this.items = arrayList;
        this.layout = linearLayout;
        this.startFormat = startFormat;
        this.endFormat = endFormat;
    }

    @Override
    public final Object invoke(Object receiver) {
        List arrangedItems = this.items;
        SimpleDateFormat endLocal = this.endFormat;
        SimpleDateFormat startLocal = this.startFormat;

        switch (this.mode) {
            case 0: {
                LinearLayout mainLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(mainLayout, "$this$section");
                // Rows are added in list order, and an empty list leaves the section empty. Every
                // row shares the same history layout and formats, so a click on any row redraws
                // that one layout.
                for (Iterator iter = arrangedItems.iterator(); iter.hasNext(); ) {
                    SessionStats session = (SessionStats) iter.next();
                    LinearLayout recordedLayout = this.layout;
                    SimpleDateFormat formatEnd = this.endFormat;
                    MainActivity activityMain = this.activity;
                    SimpleDateFormat formatStart = this.startFormat;
                    SessionRowBuilder rowBuilder = new SessionRowBuilder(recordedLayout, activityMain, session, formatStart, formatEnd);
                    int cardColor = MainActivity.colorBackground;
                    LinearLayout builtRow = this.activity.buildRowLayout(rowBuilder);
                    mainLayout.addView(builtRow);
                }
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout primaryLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(primaryLayout, "$this$row");
                // items must be an ArrayList for this cast; both constructors accept only an
                // ArrayList.
                ArrayList historyItems = (ArrayList) arrangedItems;
                MainActivity activityMain = this.activity;
                primaryLayout.addView(MainActivity.buildChip(activityMain, "Copiar CSV", new ActionRunner(activityMain, historyItems, 2)));
                LinearLayout recordedLayout = this.layout;
                // Clearing goes through ClearHistoryAction mode 1, which shows a confirmation
                // dialog instead of deleting directly.
                ClearHistoryAction resetAction = new ClearHistoryAction(activityMain, recordedLayout, startLocal, endLocal, 1);
                primaryLayout.addView(MainActivity.buildChip(activityMain, "Borrar historial", resetAction));
                return Unit.INSTANCE;
            }
        }
    }
}
