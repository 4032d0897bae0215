/*
 * Each invoke adds one block to the given LinearLayout, reading the SessionStats fields at the
 * time of the call. The ranked sections sort map entries with EntryComparator, keep the first five
 * (donors, chat) or eight (gifts) in that order, and add one row each through
 * activity.buildRowLayout, or a muted placeholder when nothing is left. Donor and chat rows share
 * one shape, a 1-based "rank. name" label and a value text, while gift rows hand the raw count
 * array to ViewBuilder.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds one stats card or section into the LinearLayout it receives; mode picks which: 0 viewer
 * chart, 1 top donors, 2 gifts, any other value chat activity.
 */
public final class StatsCardBuilder extends Lambda implements Function1 {
    /**
     * Any value other than 0, 1 or 2 falls to the chat section, so no mode is rejected.
     */
    public final int mode;
    public final MainActivity activity;
    public final SessionStats stats;

    public StatsCardBuilder(MainActivity activity, SessionStats stats, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
        this.stats = stats;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (this.mode) {
            case 0:
                {
                    ViewGroup group = (LinearLayout) receiver;
                    Intrinsics.checkNotNullParameter(group, "$this$card");
                    group.addView(MainActivity.buildText(this.activity, "Personas en el live", 13.0F, true, 0, 8));
                    SessionStats stats = this.stats;
                    MainActivity activity = this.activity;
                    // The chart gets the per-minute viewer list and the session start straight
                    // from stats.
                    ActivityChart chart = new ActivityChart(activity, stats.viewersByMinute, stats.startTime);
                    // The chart spans the card width at a fixed 130dp
                    // height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.dp(130));
                    // The 8dp top margin spaces the chart from its title.
                    params.topMargin = activity.dp(8);
                    group.addView(chart, params);
                    // The chart is added even with no data; the hint only explains why it is
                    // blank.
                    if (stats.viewersByMinute.isEmpty()) {
                        group.addView(MainActivity.buildText(this.activity,
                                "Se llena mientras est\u00e1s en vivo (un punto por minuto).", 12.0F, false,
                                MainActivity.colorTextMuted, 4));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ViewGroup group = (LinearLayout) receiver;
                    Intrinsics.checkNotNullParameter(group, "$this$section");
                    TextView title = MainActivity.buildText(this.activity, "Top donadores", 13.0F, true, 0, 8);
                    MainActivity activity = this.activity;
                    // The title gets 10dp above and 4dp below, the same padding the gift and chat
                    // titles use.
                    int top = activity.dp(10);
                    int bottom = activity.dp(4);
                    int index = 0;
                    title.setPadding(0, top, 0, bottom);
                    group.addView(title);
                    HashMap coins = this.stats.coinsByUser;
                    // Fails with NullPointerException before sorting if coinsByUser is null.
                    Intrinsics.checkNotNullParameter(coins, "m");
                    // Comparator mode 2 casts every value to Long, so coinsByUser values must be
                    // Long or sorting throws ClassCastException.
                    Iterable best = CollectionsKt.take(CollectionsKt.sortedWith(coins.entrySet(), new EntryComparator(2)), 5);
                    // take keeps at most five entries in the comparator's order: seven donors give
                    // five rows, three donors give three. The list is sized from that count, or 10
                    // if the count is unknown.
                    ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(best, 10));
                    for (Map.Entry entry : (Iterable<Map.Entry>) best) {
                        // Each entry is copied into a Pair so the row loop reads name and amount
                        // through getFirst and getSecond.
                        rows.add(new Pair(entry.getKey(), entry.getValue()));
                    }
                    // With no entries only the placeholder is shown, and the loop below adds no
                    // rows.
                    if (rows.isEmpty()) {
                        TextView empty = MainActivity.buildText(this.activity, "A\u00fan nadie", 12.0F, false,
                                MainActivity.colorTextMuted, 4);
                        empty.setPadding(0, 0, 0, activity.dp(10));
                        group.addView(empty);
                    }
                    for (Object item : rows) {
                        int position = index + 1;
                        // index starts at 0 and only grows, so it is negative only after int
                        // overflow; reaching throw null then raises NullPointerException instead
                        // of printing a negative rank.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Pair pair = (Pair) item;
                        // Keys must be Strings for this cast; amounts may be any Number and are
                        // read as long.
                        String name = (String) pair.getFirst();
                        long amount = ((Number) pair.getSecond()).longValue();
                        // Ranks are 1-based: the first row reads "1. name".
                        String label = position + ". " + name;
                        String value = MainActivity.formatCount(activity, amount).concat(" monedas");
                        group.addView(activity.buildRowLayout(new ItemRow(activity, label, value, 0)));
                        // index then equals the rows already added: after the third row it is 3,
                        // so the next label starts with "4. ".
                        index = position;
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ViewGroup group = (LinearLayout) receiver;
                    Intrinsics.checkNotNullParameter(group, "$this$section");
                    TextView title = MainActivity.buildText(this.activity, "Regalos recibidos", 13.0F, true, 0, 8);
                    MainActivity activity = this.activity;
                    title.setPadding(0, activity.dp(10), 0, activity.dp(4));
                    group.addView(title);
                    Set entries = this.stats.giftCounts.entrySet();
                    // Throws NullPointerException if entrySet returned null, before any sorting.
                    Intrinsics.checkNotNullExpressionValue(entries, "<get-entries>(...)");
                    // Comparator mode 0 reads element [1] of each int[] value, so every gift array
                    // needs at least two elements.
                    List best = CollectionsKt.take(CollectionsKt.sortedWith(entries, new EntryComparator(0)), 8);
                    // An empty gift map leaves best empty and shows the placeholder; otherwise up
                    // to eight rows follow, in comparator order.
                    if (best.isEmpty()) {
                        TextView empty = MainActivity.buildText(this.activity, "A\u00fan no hay regalos", 12.0F, false,
                                MainActivity.colorTextMuted, 4);
                        empty.setPadding(0, 0, 0, activity.dp(10));
                        group.addView(empty);
                    }
                    for (Map.Entry entry : (List<Map.Entry>) best) {
                        Intrinsics.checkNotNull(entry);
                        String name = (String) entry.getKey();
                        // The count array itself, not a copy, goes to ViewBuilder with code 7, and
                        // no rank label is added for gifts.
                        int[] counts = (int[]) entry.getValue();
                        group.addView(activity.buildRowLayout(new ViewBuilder(activity, name, counts, 7)));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ViewGroup group = (LinearLayout) receiver;
                    Intrinsics.checkNotNullParameter(group, "$this$section");
                    TextView title = MainActivity.buildText(this.activity, "M\u00e1s activos en el chat", 13.0F, true, 0, 8);
                    MainActivity activity = this.activity;
                    int top = activity.dp(10);
                    int bottom = activity.dp(4);
                    int index = 0;
                    title.setPadding(0, top, 0, bottom);
                    group.addView(title);
                    // messagesByUser may hold any Number; each value is narrowed with intValue and
                    // then widened to long.
                    HashMap messages = this.stats.messagesByUser;
                    // Counts are copied as Long because comparator mode 2 casts values to Long,
                    // while messagesByUser values are read here as ints.
                    LinkedHashMap counts = new LinkedHashMap<>(MapsKt.mapCapacity(messages.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) messages.entrySet()) {
                        // Example: an Integer 4 is stored as Long 4L, so every value in counts has
                        // one type.
                        counts.put(entry.getKey(), (long) ((Number) entry.getValue()).intValue());
                    }
                    // Same five-entry cut as the donors: with two chatters only two rows appear.
                    Iterable best = CollectionsKt.take(CollectionsKt.sortedWith(counts.entrySet(), new EntryComparator(2)), 5);
                    ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(best, 10));
                    for (Map.Entry entry : (Iterable<Map.Entry>) best) {
                        rows.add(new Pair(entry.getKey(), entry.getValue()));
                    }
                    if (rows.isEmpty()) {
                        TextView empty = MainActivity.buildText(this.activity, "A\u00fan no hay mensajes", 12.0F, false,
                                MainActivity.colorTextMuted, 4);
                        empty.setPadding(0, 0, 0, activity.dp(10));
                        group.addView(empty);
                    }
                    for (Object item : rows) {
                        int position = index + 1;
                        // Same overflow guard as the donor list above.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Pair pair = (Pair) item;
                        String name = (String) pair.getFirst();
                        long amount = ((Number) pair.getSecond()).longValue();
                        String label = position + ". " + name;
                        // The raw count is shown here, without the formatting used for coins.
                        String value = amount + " mensajes";
                        // Row building matches the donor list; only the value text differs.
                        group.addView(activity.buildRowLayout(new ItemRow(activity, label, value, 0)));
                        index = position;
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
