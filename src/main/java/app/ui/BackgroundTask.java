/*
 * Runs one of three deferred jobs chosen by kind and hands the outcome back through
 * activity.mainHandler. Kind 0 asks an AiAdvisor for advice on a history list, wraps any exception
 * in a Failure, and posts the result to an ImportResultRunnable that closes the dialog. Kind 1
 * fetches a profile for the String in first and posts a ProfileTask with it. Any other kind
 * debounces typing in an EditText: it cancels the GiftTask stored in a shared Ref.ObjectRef and
 * schedules a new one 700 ms later.
 */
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

public final class BackgroundTask extends Lambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final MainActivity activity;
    public final KeyEvent.Callback view;

    /**
     * Used for kind 1, where source is the String to fetch, and for the debounce kinds, where
     * source is the Ref.ObjectRef shared by every task for the same field.
     */
    public BackgroundTask(Serializable source, MainActivity activity, EditText input, TextView view, int kind) {
        super(0);
        this.kind = kind;
        this.first = source;
        this.activity = activity;
        this.second = input;
        this.view = view;
    }

    public BackgroundTask(AiAdvisor advisor, ArrayList history, MainActivity activity, AlertDialog dialog) {
        super(0);
        this.kind = 0;
        this.first = advisor;
        this.second = history;
        this.activity = activity;
        this.view = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AiAdvisor advisor = (AiAdvisor) first;
                Serializable result;
                try {
                    result = advisor.requestAdvice((ArrayList) second);
                } catch (Exception e) {
                    result = new Failure(e);
                }
                activity.mainHandler.post(new ImportResultRunnable((AlertDialog) view, result, activity, 0));
                return Unit.INSTANCE;
            case 1:
                Profile profile = TikTokProfileFetcher.fetchProfile((String) first);
                activity.mainHandler.post(new ProfileTask(activity, (EditText) second, (String) first, profile, (TextView) view));
                return Unit.INSTANCE;
            default:
                // The holder outlives each task, so typing "ab" then "abc" within 700 ms removes
                // the first GiftTask and only the one for "abc" runs.
                Ref.ObjectRef holder = (Ref.ObjectRef) first;
                Runnable pendingTask = (Runnable) holder.element;
                if (pendingTask != null) {
                    activity.mainHandler.removeCallbacks(pendingTask);
                }
                String handle = MainActivity.sanitizeHandle(activity, ((EditText) second).getText().toString());
                // A cleaned handle shorter than two characters still cancels the pending task but
                // schedules none.
                if (handle.length() >= 2) {
                    GiftTask nextTask = new GiftTask((TextView) view, handle, activity, (EditText) second);
                    activity.mainHandler.postDelayed(nextTask, 700L);
                    holder.element = nextTask;
                }
                return Unit.INSTANCE;
        }
    }
}
