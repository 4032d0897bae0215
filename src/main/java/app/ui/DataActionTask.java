package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.callevik.app.MainActivity;


import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Mode 0 opens the provider's page; any other mode shows the data that is sent.
 */
public final class DataActionTask extends Lambda implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final AiAdvisor settings;

    public DataActionTask(MainActivity mainActivity, AiAdvisor aiAdvisor, int mode) {
        super(0);
        this.mode = mode;
        this.activity = mainActivity;
        this.settings = aiAdvisor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AiAdvisor aiAdvisor = this.settings;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Throws ActivityNotFoundException if nothing on the device can view the URL.
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(aiAdvisor.currentProvider().keyUrl)));
                return Unit.INSTANCE;
            default:
                int backgroundColor = MainActivity.colorBackground;
                ArrayList listLives = mainActivity.livesToAnalyze();
                AlertDialog.Builder title = new AlertDialog.Builder(mainActivity).setTitle("Datos que se envían");
                // With no saved lives, a notice is shown in place of an empty CSV.
                String message = listLives.isEmpty() ? "Aún no hay lives guardados." : AiAdvisor.buildCsv(listLives);
                title.setMessage(message).setPositiveButton("OK", null).show();
                return Unit.INSTANCE;
        }
    }
}
