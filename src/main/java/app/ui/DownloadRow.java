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

/**
 * Builds a session history card (mode 0) or a voice download row (mode 1). first, second and item
 * hold different types in each mode and are cast back in invoke.
 */
public final class DownloadRow extends Lambda implements Function1 {
    public final int mode;

    public final Serializable first;  // String or SimpleDateFormat
    public final MainActivity activity;
    public final Object item;    // SessionStats or SpeechEngine
    public final boolean installed;
    public final Serializable second; // String or SimpleDateFormat

    /**
     * In mode 0, installed carries whether the session is active. second formats the header
     * status, and first formats the footer times.
     */
    public DownloadRow(MainActivity mainActivity, SimpleDateFormat dateFormat, SessionStats sessionStats, boolean active, SimpleDateFormat statusFormat) {
        super(1);
        this.mode = 0;
        this.activity = mainActivity;
        this.first = dateFormat;
        this.item = sessionStats;
        this.installed = active;
        this.second = statusFormat;
    }

    public DownloadRow(MainActivity mainActivity, boolean installed, String voiceId, String voiceLabel, SpeechEngine speechEngine) {
        super(1);
        this.mode = 1;
        this.activity = mainActivity;
        this.installed = installed;
        this.first = voiceId;
        this.second = voiceLabel;
        this.item = speechEngine;
    }

    @Override
    public final Object invoke(Object receiver) {
        Object engineRef = this.item;
        Serializable severityText = this.second;
        Serializable extraNote = this.first;

        switch (this.mode) {
            case 0: {
                LinearLayout layout = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(layout, "$this$card");
                boolean updateStatus = this.installed;
                SimpleDateFormat auditFormatter = (SimpleDateFormat) severityText;
                // The header row gets the status format and the active flag, so an active session
                // shows "En curso" instead of a time.
                SessionRow metadataRow = new SessionRow(this.activity, engineRef, updateStatus, auditFormatter, 0);
                int colorBackground = MainActivity.colorBackground;
                LinearLayout historyCard = this.activity.buildRowLayout(metadataRow);
                layout.addView(historyCard);
                SimpleDateFormat dateFormatter = (SimpleDateFormat) extraNote;
                SessionStats activeSession = (SessionStats) engineRef;
                Date startStamp = new Date(activeSession.startTime);
                String startDatetime = dateFormatter.format(startStamp);
                long sessionEndMillis = activeSession.endTime;
                String endDatetime = "—";
                // An end time of zero or less means the session has not ended, and "—" is shown in
                // its place.
                if (sessionEndMillis > 0) {
                    Date endStamp = new Date(sessionEndMillis);
                    endDatetime = dateFormatter.format(endStamp);
                }
                // The footer reads "Inicio <start>  ·  Fin <end>  ·  <duration>", with two spaces
                // on each side of every dot.
                StringBuilder datumLine = new StringBuilder("Inicio ");
                datumLine.append(startDatetime);
                datumLine.append("  ·  Fin ");
                datumLine.append(endDatetime);
                datumLine.append("  ·  ");
                datumLine.append(MainActivity.formatDuration(this.activity, activeSession.duration()));
                String footerText = datumLine.toString();
                int mutedColorTone = MainActivity.colorTextMuted;
                layout.addView(MainActivity.buildText(this.activity, footerText, 12.0f, false, mutedColorTone, 4));
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout voiceRow = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(voiceRow, "$this$row");
                int contrastColor = MainActivity.colorBackground;
                MainActivity coreUI = this.activity;
                voiceRow.setPadding(0, coreUI.dp(12), 0, coreUI.dp(12));
                String vId = (String) extraNote;
                String vLabel = (String) severityText;
                // ItemRow variant 2 falls to the default layout: the title above a muted 12sp
                // subtitle.
                ItemRow rowFormatter = new ItemRow(this.activity, vId, vLabel, 2);
                LinearLayout textContainer = this.activity.buildVerticalLayout(rowFormatter);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(0, -2);
                rowParams.weight = 1.0f;
                voiceRow.addView(textContainer, rowParams);
                boolean localizedState = this.installed;
                // Installed voices show a muted "Instalada"; others show "Descargar" in the accent
                // color.
                String actionLabel = localizedState ? "Instalada" : "Descargar";
                int actionColor = localizedState ? MainActivity.colorTextMuted : MainActivity.colorAccent;
                TextView actionButton = this.activity.createTextView(actionLabel, 13.0f, true, actionColor);
                voiceRow.addView(actionButton);
                boolean pendingDownload = this.installed;
                // Only voices not yet installed get a click listener, so this code attaches no
                // action to an installed row.
                if (!pendingDownload) {
                    String identifier = (String) extraNote;
                    SpeechEngine manager = (SpeechEngine) engineRef;
                    MainActivity parentRef = this.activity;
                    RowClickListener clickListener = new RowClickListener(voiceRow, actionButton, parentRef, manager, identifier);
                    voiceRow.setOnClickListener(clickListener);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
