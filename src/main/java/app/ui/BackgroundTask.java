package app.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.Failure;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

/**
 * One action type for three jobs selected by kind; results reach the UI only through mainHandler.
 */
public final class BackgroundTask extends Lambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final MainActivity activity;
    public final KeyEvent.Callback view;

    public BackgroundTask(Serializable serializable, MainActivity activity, EditText editText, TextView view, int id) {
        super(0);
        this.kind = id;
        this.first = serializable;
        this.activity = activity;
        this.second = editText;
        this.view = view;
    }

    /**
     * Always kind 0: asks the advisor using the history and reports the outcome to the dialog.
     */
    public BackgroundTask(AiAdvisor advisor, ArrayList history, MainActivity mainActivity, AlertDialog alertDialog) {
        super(0);
        this.kind = 0;
        this.first = advisor;
        this.second = history;
        this.activity = mainActivity;
        this.view = alertDialog;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        KeyEvent.Callback callback = this.view;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                AiAdvisor aiAdvisor = (AiAdvisor) first;
                Serializable result;
                // Any Exception is wrapped in Failure so the posted runnable still runs and closes
                // the dialog.
                try {
                    result = aiAdvisor.requestAdvice((ArrayList) second);
                } catch (Exception e) {
                    result = new Failure(e);
                }
                mainActivity.mainHandler.post(new ImportResultRunnable((AlertDialog) callback, result, mainActivity, 0));
                return Unit.INSTANCE;
            case 1:
                // Exceptions from fetchProfile propagate to the caller, and no ProfileTask is
                // posted then.
                Profile profile = TikTokProfileFetcher.fetchProfile((String) first);
                mainActivity.mainHandler.post(new ProfileTask(mainActivity, (EditText) second, (String) first, profile, (TextView) callback));
                return Unit.INSTANCE;
            default:
                // Each call cancels the pending GiftTask. If the sanitized handle has at least 2
                // characters, it schedules a new one 700 ms later. Three calls 300 ms apart lead
                // to one GiftTask, run 700 ms after the last call.
                Ref.ObjectRef holder = (Ref.ObjectRef) first;
                Runnable giftTask = (Runnable) holder.element;
                if (giftTask != null) {
                    mainActivity.mainHandler.removeCallbacks(giftTask);
                }
                String sanitizeHandle = MainActivity.sanitizeHandle(mainActivity, ((EditText) second).getText().toString());
                if (sanitizeHandle.length() >= 2) {
                    GiftTask giftTask2 = new GiftTask((TextView) callback, sanitizeHandle, mainActivity, (EditText) second);
                    mainActivity.mainHandler.postDelayed(giftTask2, 700L);
                    // Remembers the pending task so the next call can cancel it. After a short
                    // handle it still points to the cancelled task, and removing that again has no
                    // effect.
                    holder.element = giftTask2;
                }
                return Unit.INSTANCE;
        }
    }
}
