package main;

import com.callevik.app.App;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Runs on the main thread and calls every listener registered in App.pending (the visible page's
 * updates). The mode only tells the posted instances apart.
 */
public final class RefreshTask implements Runnable {
    public final App app;
    public final int mode;

    public RefreshTask(App app, int mode) {
        this.app = app;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // A copy, so a listener may add or remove listeners while they run.
        for (Function0 listener : new ArrayList<>(this.app.pending)) {
            listener.invoke();
        }
    }
}
