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

/**
 * Builds one of three rows into the receiver: a session header (mode 0), a toggle row (mode 1), or
 * a seen-user row (mode 2 or any other mode).
 */
public final class SessionRow extends Lambda implements Function1 {
    public final int mode;
    public final Object format;   // SimpleDateFormat, Function1 or LinearLayout
    public final MainActivity activity;
    public final Object item;     // SessionStats, String or SeenUser
    public final boolean active;

    public SessionRow(MainActivity mainActivity, Object item, boolean active, Object format, int mode) {
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
        this.item = item;
        this.active = active;
        this.format = format;
    }

    @Override
    public final Object invoke(Object receiver) {
        boolean activeFlag = this.active;
        Object statusAction = this.format;
        Object labelText = this.item;
        MainActivity activityLocal = this.activity;

        switch (this.mode) {
            case 0: {
                LinearLayout linearLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$row");
                SessionStats sessionData = (SessionStats) labelText;
                StringBuilder strBuilder = new StringBuilder();
                // The label is shown with an '@' prefix; label "abc" becomes "@abc".
                strBuilder.append('@');
                strBuilder.append(sessionData.label);
                String labelContent = strBuilder.toString();
                TextView labelTextView = MainActivity.buildText(this.activity, labelContent, 15.0f, true, 0, 8);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
                layoutParams.weight = 1.0f;
                linearLayout.addView(labelTextView, layoutParams);
                // Active sessions show "En curso". Others show the start time, so in that case
                // format must be a SimpleDateFormat.
                String statusContent = activeFlag ? "En curso" : ((SimpleDateFormat) statusAction).format(new Date(sessionData.startTime));
                Intrinsics.checkNotNull(statusContent);
                TextView coloredStatus = activityLocal.buildStatusText(statusContent, activeFlag);
                linearLayout.addView(coloredStatus);
                return Unit.INSTANCE;
            }

            case 1: {
                LinearLayout rootLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rootLayout, "$this$row");
                int colorBackground = MainActivity.colorBackground;
                rootLayout.setPadding(0, activityLocal.dp(10), 0, activityLocal.dp(10));
                String idContent = (String) labelText;
                TextView voiceIdText = MainActivity.buildText(this.activity, idContent, 15.0f, false, 0, 12);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2);
                layoutParams2.weight = 1.0f;
                rootLayout.addView(voiceIdText, layoutParams2);
                Switch toggleSwitch = new Switch(activityLocal);
                // The checked state is set before the listener is attached, so setting the initial
                // value does not fire the callback.
                toggleSwitch.setChecked(activeFlag);
                int primaryColor = MainActivity.colorAccent;
                int mutedColor = MainActivity.colorTextMuted;
                // A state list uses the first entry that matches. The empty set at the end is the
                // fallback for every other state, so the entry order matters.
                ColorStateList thumbTint = new ColorStateList(
                        new int[][] {new int[] {16842912}, new int[0]}, 
                        new int[] {primaryColor, mutedColor}
                );
                toggleSwitch.setThumbTintList(thumbTint);

                int activeTrackColor = MainActivity.colorAccentBg;
                int inactiveTrackColor = MainActivity.colorSurfaceAlt;
                ColorStateList trackTint = new ColorStateList(
                        new int[][] {new int[] {16842912}, new int[0]}, 
                        new int[] {activeTrackColor, inactiveTrackColor}
                );
                toggleSwitch.setTrackTintList(trackTint);

                // In this mode format holds the Function1 that receives toggle changes through
                // ToggleListener.
                Function1 toggleCallback = (Function1) statusAction;
                ToggleListener listener = new ToggleListener(toggleCallback);
                toggleSwitch.setOnCheckedChangeListener(listener);
                rootLayout.addView(toggleSwitch);
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout rowLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rowLayout, "$this$row");
                int colorBackground = MainActivity.colorBackground;
                rowLayout.setPadding(0, activityLocal.dp(10), 0, activityLocal.dp(10));
                SeenUser userRef = (SeenUser) labelText;
                ItemBuilder itemBuilder = new ItemBuilder(activityLocal, userRef, activeFlag);
                LinearLayout textLayout = activityLocal.buildVerticalLayout(itemBuilder);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -2);
                layoutParams3.weight = 1.0f;
                rowLayout.addView(textLayout, layoutParams3);
                int mutedTextColor = MainActivity.colorTextMuted;
                TextView chevronText = MainActivity.buildText(this.activity, "›", 18.0f, false, mutedTextColor, 4);
                rowLayout.addView(chevronText);
                MainActivity parentRef = this.activity;
                // In this mode format holds the LinearLayout passed to VoiceClickListener. The
                // chevron itself has no handler.
                VoiceClickListener clickListener = new VoiceClickListener(parentRef, userRef, (LinearLayout) statusAction, 0);
                rowLayout.setOnClickListener(clickListener);
                return Unit.INSTANCE;
            }
        }
    }
}
