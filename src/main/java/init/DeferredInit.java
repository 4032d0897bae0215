package init;

import com.callevik.app.App;

/**
 * Posted by App.onCreate 30 s after start. Mode 1 writes the seen users back when they changed
 * (UserStore.save does nothing otherwise) and posts itself again 30 s later, so the user store
 * is kept while the activity is not in front.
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
        this.app.mainHandler.postDelayed(this, 30000L);
    }
}
