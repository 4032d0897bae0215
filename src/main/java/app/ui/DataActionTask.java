/*
 * Runs one of two UI actions depending on mode, as a no-argument Kotlin function that returns
 * Unit. Mode 0 opens the current provider's keyUrl through an ACTION_VIEW intent. Any other mode
 * shows a dialog listing, as CSV, the lives the activity would send for analysis.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.callevik.app.MainActivity;


import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DataActionTask extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final AiAdvisor advisor;

    public DataActionTask(MainActivity activity, AiAdvisor advisor, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.advisor = advisor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advisor.currentProvider().keyUrl)));
                return Unit.INSTANCE;
            default:
                ArrayList lives = activity.livesToAnalyze();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Datos que se envían");
                // With no lives, buildCsv is skipped and a fixed notice is shown, so the dialog
                // never opens with a blank message.
                String message = lives.isEmpty() ? "Aún no hay lives guardados." : AiAdvisor.buildCsv(lives);
                builder.setMessage(message).setPositiveButton("OK", null).show();
                return Unit.INSTANCE;
        }
    }
}
