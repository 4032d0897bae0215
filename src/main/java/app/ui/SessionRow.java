/*
 * One-argument row builder with three modes, passed directly as the last constructor argument.
 * Mode 0 builds a session header: an '@'-prefixed label stretched to fill, and a status text that
 * reads "En curso" when active or otherwise shows the formatted start date. Mode 1 builds a
 * settings toggle: a label and a Switch tinted with the accent and muted colours, whose check
 * changes go to a callback. Any other mode builds a seen-user entry: a text column from
 * ItemBuilder, a chevron and a click handler tied to a layout. The item and format fields are
 * reinterpreted per mode.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SessionRow extends Lambda implements Function1 {
    public final int mode;
    public final Object format;   // SimpleDateFormat, Function1 or LinearLayout
    public final MainActivity activity;
    public final Object item;     // SessionStats, String or SeenUser
    public final boolean active;

    /**
     * The mode comes from the caller, and item and format must match it, because invoke casts them
     * without checks.
     */
    public SessionRow(MainActivity activity, Object item, boolean active, Object format, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
        this.item = item;
        this.active = active;
        this.format = format;
    }

    @Override
    public final Object invoke(Object receiver) {

        switch (this.mode) {
            case 0: {
                LinearLayout header = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(header, "$this$row");
                SessionStats session = (SessionStats) item;
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append('@');
                labelBuilder.append(session.label);
                String labelContent = labelBuilder.toString();
                TextView labelView = MainActivity.buildText(this.activity, labelContent, 15.0f, true, 0, 8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                header.addView(labelView, layoutParams);
                // The format is cast and used only when the session is not active, so with active
                // true the row shows "En curso" whatever the startTime is.
                String statusContent = active ? "En curso" : ((SimpleDateFormat) format).format(new Date(session.startTime));
                Intrinsics.checkNotNull(statusContent);
                TextView coloredStatus = activity.buildStatusText(statusContent, active);
                header.addView(coloredStatus);
                return Unit.INSTANCE;
            }

            case 1: {
                LinearLayout rootLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rootLayout, "$this$row");
                rootLayout.setPadding(0, activity.dp(10), 0, activity.dp(10));
                String label = (String) item;
                TextView labelView = MainActivity.buildText(this.activity, label, 15.0f, false, 0, 12);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.weight = 1.0f;
                rootLayout.addView(labelView, layoutParams2);
                Switch toggleSwitch = new Switch(activity);
                toggleSwitch.setChecked(active);
                int primaryColor = MainActivity.colorAccent;
                int mutedColor = MainActivity.colorTextMuted;
                // Colour state lists are matched in order, so the checked state must come before
                // the empty catch-all set. If reversed, the empty set would match first and the
                // checked colour would never show.
                ColorStateList thumbTint = new ColorStateList(
                        new int[][] {new int[] {android.R.attr.state_checked}, new int[0]}, 
                        new int[] {primaryColor, mutedColor}
                );
                toggleSwitch.setThumbTintList(thumbTint);

                // The track uses the same checked-first order, with the accent background and
                // alternate surface shades.
                int activeTrackColor = MainActivity.colorAccentBg;
                int inactiveTrackColor = MainActivity.colorSurfaceAlt;
                ColorStateList trackTint = new ColorStateList(
                        new int[][] {new int[] {android.R.attr.state_checked}, new int[0]}, 
                        new int[] {activeTrackColor, inactiveTrackColor}
                );
                toggleSwitch.setTrackTintList(trackTint);

                // In this mode format carries the toggle callback; it is wrapped by ToggleListener
                // so that check changes reach it.
                Function1 toggleCallback = (Function1) format;
                ToggleListener listener = new ToggleListener(toggleCallback);
                toggleSwitch.setOnCheckedChangeListener(listener);
                rootLayout.addView(toggleSwitch);
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout rowLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rowLayout, "$this$row");
                rowLayout.setPadding(0, activity.dp(10), 0, activity.dp(10));
                SeenUser user = (SeenUser) item;
                ItemBuilder itemBuilder = new ItemBuilder(activity, user, active);
                LinearLayout textLayout = activity.buildVerticalLayout(itemBuilder);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.weight = 1.0f;
                rowLayout.addView(textLayout, layoutParams3);
                int mutedTextColor = MainActivity.colorTextMuted;
                TextView chevronText = MainActivity.buildText(this.activity, "›", 18.0f, false, mutedTextColor, 4);
                rowLayout.addView(chevronText);
                // In this mode format is the layout, handed to VoiceClickListener with variant 0
                // alongside the user.
                VoiceClickListener clickListener = new VoiceClickListener(activity, user, (LinearLayout) format, 0);
                rowLayout.setOnClickListener(clickListener);
                return Unit.INSTANCE;
            }
        }
    }
}
