/*
 * One-argument builder that fills a LinearLayout receiver in one of two ways, picked by which
 * constructor ran. Mode 0 turns a card into a session summary: a header row from SessionRow in its
 * mode 0, then a muted footer with start, end and duration. Mode 1 turns a row into a voice entry
 * with a weighted text column and a status label. When the voice is not installed, it also wires
 * the whole row to start a background task. The shared fields hold different types per mode, so
 * each branch casts them back to what its constructor stored.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DownloadRow extends Lambda implements Function1 {
    public final int mode;

    public final Serializable first;  // String or SimpleDateFormat
    public final MainActivity activity;
    public final Object item;    // SessionStats or SpeechEngine
    public final boolean installed;
    public final Serializable second; // String or SimpleDateFormat

    /**
     * Session card form: active picks the running status in the header, statusFormat formats the
     * header's start date, and timeFormat formats the footer times.
     */
    public DownloadRow(MainActivity activity, SimpleDateFormat timeFormat, SessionStats sessionStats, boolean active, SimpleDateFormat statusFormat) {
        super(1);
        this.mode = 0;
        this.activity = activity;
        this.first = timeFormat;
        this.item = sessionStats;
        this.installed = active;
        this.second = statusFormat;
    }

    /**
     * Voice row form: voiceId and voiceLabel become the title and subtitle text. The engine and
     * voiceId reach a click listener only when installed is false.
     */
    public DownloadRow(MainActivity activity, boolean installed, String voiceId, String voiceLabel, SpeechEngine speechEngine) {
        super(1);
        this.mode = 1;
        this.activity = activity;
        this.installed = installed;
        this.first = voiceId;
        this.second = voiceLabel;
        this.item = speechEngine;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (this.mode) {
            case 0: {
                LinearLayout layout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(layout, "$this$card");
                boolean active = this.installed;
                SimpleDateFormat statusFormat = (SimpleDateFormat) second;
                SessionRow headerRow = new SessionRow(this.activity, item, active, statusFormat, 0);
                LinearLayout header = this.activity.buildRowLayout(headerRow);
                layout.addView(header);
                SimpleDateFormat timeFormat = (SimpleDateFormat) first;
                SessionStats session = (SessionStats) item;
                Date startStamp = new Date(session.startTime);
                String startDatetime = timeFormat.format(startStamp);
                long sessionEndMillis = session.endTime;
                // An endTime of zero or below prints a dash instead, so a non-positive value is
                // never formatted as a date.
                String endDatetime = "—";
                if (sessionEndMillis > 0) {
                    Date endStamp = new Date(sessionEndMillis);
                    endDatetime = timeFormat.format(endStamp);
                }
                // Builds text of the form "Inicio <start>  ·  Fin <end>  ·  <duration>", with the
                // duration text taken from formatDuration.
                StringBuilder footer = new StringBuilder("Inicio ");
                footer.append(startDatetime);
                footer.append("  ·  Fin ");
                footer.append(endDatetime);
                footer.append("  ·  ");
                footer.append(MainActivity.formatDuration(this.activity, session.duration()));
                String footerText = footer.toString();
                int mutedColor = MainActivity.colorTextMuted;
                layout.addView(MainActivity.buildText(this.activity, footerText, 12.0f, false, mutedColor, 4));
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout voiceRow = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(voiceRow, "$this$row");
                voiceRow.setPadding(0, activity.dp(12), 0, activity.dp(12));
                String voiceId = (String) first;
                String voiceLabel = (String) second;
                ItemRow textRow = new ItemRow(this.activity, voiceId, voiceLabel, 2);
                LinearLayout textContainer = this.activity.buildVerticalLayout(textRow);
                // Zero width with weight 1 gives the text column all the space left after the
                // status label, pushing the label to the row's end.
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.weight = 1.0f;
                voiceRow.addView(textContainer, rowParams);
                String actionLabel = installed ? "Instalada" : "Descargar";
                int actionColor = installed ? MainActivity.colorTextMuted : MainActivity.colorAccent;
                TextView actionButton = this.activity.createTextView(actionLabel, 13.0f, true, actionColor);
                voiceRow.addView(actionButton);
                // Installed voices get no click listener, so tapping them does nothing. For other
                // voices the listener disables the row, shows 0% and starts a ProfileTask on a new
                // thread.
                if (!installed) {
                    String id = (String) first;
                    SpeechEngine engine = (SpeechEngine) item;
                    RowClickListener clickListener = new RowClickListener(voiceRow, actionButton, activity, engine, id);
                    voiceRow.setOnClickListener(clickListener);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
