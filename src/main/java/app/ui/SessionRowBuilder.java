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

/**
 * Builds either a history session row (mode 0) or a provider card (mode 1). The four reference
 * fields hold different types in each mode, as the field notes say, and are cast back in invoke.
 */
public final class SessionRowBuilder extends Lambda implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final Serializable startFormat; // SimpleDateFormat or String
    public final Object session;     // SessionStats or String
    public final Object layout;      // LinearLayout or click action
    public final Serializable endFormat;   // SimpleDateFormat or String

    public SessionRowBuilder(LinearLayout linearLayout, MainActivity mainActivity, SessionStats sessionStats, SimpleDateFormat startFormat, SimpleDateFormat endFormat) {
        super(1);
        this.mode = 0;
        this.activity = mainActivity;
        this.startFormat = startFormat;
        this.session = sessionStats;
        this.layout = linearLayout;
        this.endFormat = endFormat;
    }

    public SessionRowBuilder(MainActivity activity, String version, String build, String status, Function0 onClick) {
        super(1);
        this.mode = 1;
        this.activity = activity;
        this.startFormat = version;
        this.endFormat = build;
        this.session = status;
        this.layout = onClick;
    }

    @Override
    public final Object invoke(Object receiver) {
        Object finalLayoutObj = this.layout;
        Serializable endFormatLocal = this.endFormat;
        Object sessionContainerObj = this.session;
        Serializable startFormatLocal = this.startFormat;

        switch (this.mode) {
            case 0: {
                LinearLayout rowLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rowLayout, "$this$row");
                int colorBackground = MainActivity.colorBackground;
                MainActivity activityLocal = this.activity;
                rowLayout.setPadding(0, activityLocal.dp(10), 0, activityLocal.dp(10));
                // The text column takes all the width beside the "›" marker. The marker is display
                // only, and the whole row receives the click.
                ViewBuilder viewBuilder = new ViewBuilder(activityLocal, (SimpleDateFormat) startFormatLocal, (SessionStats) sessionContainerObj, 6);
                LinearLayout verticalLayout = activityLocal.buildVerticalLayout(viewBuilder);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
                params.weight = 1.0f;
                rowLayout.addView(verticalLayout, params);
                int colorTextMuted = MainActivity.colorTextMuted;
                TextView arrowText = MainActivity.buildText(this.activity, "›", 18.0f, false, colorTextMuted, 4);
                rowLayout.addView(arrowText);
                SessionStats sessionData = (SessionStats) sessionContainerObj;
                LinearLayout historyLayoutRef = (LinearLayout) finalLayoutObj;
                MainActivity activityRef = this.activity;
                SimpleDateFormat hoursFormat = (SimpleDateFormat) endFormatLocal;
                SimpleDateFormat daysFormat = (SimpleDateFormat) startFormatLocal;
                // Tapping the row selects this session and redraws the history layout held in the
                // layout field, not this row.
                rowLayout.setOnClickListener(new RowClickListener(historyLayoutRef, activityRef, sessionData, hoursFormat, daysFormat));
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout rowLayout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(rowLayout, "$this$card");
                // In mode 1 the three strings go to ProviderRowBuilder in constructor order, with
                // that builder's own mode set to 1.
                String voiceProvider = (String) startFormatLocal;
                MainActivity activityLocal = this.activity;
                String voiceId = (String) endFormatLocal;
                ProviderRowBuilder providerBuilder = new ProviderRowBuilder(activityLocal, voiceProvider, voiceId, (String) sessionContainerObj, 1);
                int colorBackground = MainActivity.colorBackground;
                LinearLayout generatedRow = activityLocal.buildRowLayout(providerBuilder);
                rowLayout.addView(generatedRow);
                // In this mode the layout field holds the click action, which runs through
                // ActionClickListener with mode 5.
                Function0 clickAction = (Function0) finalLayoutObj;
                ActionClickListener listenerRef = new ActionClickListener(clickAction, 5);
                rowLayout.setOnClickListener(listenerRef);
                return Unit.INSTANCE;
            }
        }
    }
}
