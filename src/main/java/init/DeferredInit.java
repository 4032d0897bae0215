package init;

import com.callevik.app.App;

/**
 * Posted once by App.onCreate, 30 s after start. Mode 1 (the only one App builds) writes the seen
 * users back when they changed (UserStore.save does nothing otherwise); the activity saves them
 * again whenever it stops.
 */
public final class DeferredInit implements Runnable {
    public final int mode;
    public final App app;

    public DeferredInit(int mode, App app) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final void run() {
        this.app.getUsers().save();
    }
}
