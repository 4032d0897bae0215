/*
 * Adapts App methods to one-argument callbacks, with mode choosing the behaviour. Mode 0 casts the
 * argument to a LiveEvent and passes it to the receiver App's handleEvent. Any other mode treats
 * the argument as gift-list JSON and merges it into the App's GiftCache through collectGifts,
 * which counts additions in an IntRef. It then saves the cache and refreshes the UI. Both branches
 * return Unit, so the object fits Function1.
 */
package app.ui;

import com.callevik.app.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

public final class AppCallback extends FunctionReferenceImpl implements Function1 {
    public final int mode;

    public AppCallback(int arity, Object receiver, Class owner, String name, String signature, int mode) {
        super(arity, receiver, owner, name, signature, 0);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (mode) {
            case 0:
                {
                    LiveEvent event = (LiveEvent) arg;
                    Intrinsics.checkNotNullParameter(event, "p0");
                    ((App) this.receiver).handleEvent(event);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String json = (String) arg;
                    Intrinsics.checkNotNullParameter(json, "p0");
                    App app = (App) this.receiver;
                    GiftCache gifts = app.getGifts();
                    // element starts at 0 and is read after the try, so whatever collectGifts
                    // counted before an exception still decides whether the save and refresh run.
                    Ref.IntRef added = new Ref.IntRef();
                    try {
                        // new JSONObject(json) throws on malformed text, which the catch below
                        // swallows, so nothing is merged.
                        GiftCache.collectGifts(gifts, added, new JSONObject(json));
                    } catch (Exception e) {
                        // an unreadable gift list is ignored
                    }
                    // Saving and refreshing happen only when added.element is positive, so a list with
                    // nothing new causes no write or redraw.
                    if (added.element > 0) {
                        gifts.save();
                    }
                    if (added.element > 0) {
                        app.refreshUi();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
