package app.ui;

import com.callevik.app.App;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class AppCallback extends w.f_2 implements Function1 {
    public final int mode;

    public AppCallback(int arity, Object receiver, Class owner, String name, String signature, int mode) {
        super(arity, receiver, owner, name, signature);
        this.mode = mode;
    }

    /**
     * The receiver held by the superclass must be an App, since both modes cast it.
     */
    @Override
    public final Object invoke(Object o) {
        switch (mode) {
            case 0:
                {
                    LiveEvent event = (LiveEvent) o;
                    w.g.e(event, "p0");
                    ((App) this.b).handleEvent(event);
                    return j.e_2.c;
                }
            default:
                {
                    String json = (String) o;
                    w.g.e(json, "p0");
                    App app = (App) this.b;
                    GiftCache gifts = app.getGifts();
                    w.j_2 added = new w.j_2();
                    // A JSON error is swallowed, so anything collectGifts counted before the
                    // failure is still saved below.
                    try {
                        GiftCache.collectGifts(gifts, added, new JSONObject(json));
                    } catch (Exception e) {
                        // an unreadable gift list is ignored
                    }
                    // Saving and refreshing happen only when added.a is positive, so a list with
                    // nothing new causes no write or redraw.
                    if (added.a > 0) {
                        gifts.save();
                    }
                    if (added.a > 0) {
                        app.refreshUi();
                    }
                    return j.e_2.c;
                }
        }
    }
}
