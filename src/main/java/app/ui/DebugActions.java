/*
 * Runs one of several debug or settings actions for a MainActivity, chosen by variant. Branches
 * open a subpage or system screen, speak a sample line, feed synthetic Viewers, Join and Chat
 * events to the app's handleEvent, post RefreshTask work to the main handler, or start document
 * pickers whose results come back under request codes 8 and 9.
 */
package app.ui;

import android.content.Intent;

import com.callevik.app.App;
import com.callevik.app.MainActivity;

import java.util.NoSuchElementException;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;
import kotlin.Unit;

public final class DebugActions extends Lambda implements Function0 {
    public final int variant;
    public final MainActivity activity;

    public DebugActions(MainActivity activity, int variant) {
        super(0);
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch(variant) {
            case 0:
                activity.openSubpage("Usuarios", new SettingsLambda(activity, 13));
                return Unit.INSTANCE;
            case 1:
                this.activity.getApp().getVoice().speak("Hola, así sueno leyendo tu chat", true);
                return Unit.INSTANCE;
            case 2:
                SettingsLambda.seedDefaultUser(activity);
                App app = activity.getApp();
                long viewers = activity.getApp().viewers;
                // IntRange(5, 40) is inclusive at both ends, so the viewer count rises by 5 to 40;
                // starting from 100 viewers, the new count is 105 to 140.
                IntRange viewerRange = new IntRange(5, 40);
                Random random = Random.Default;
                Intrinsics.checkNotNullParameter(random, "random");
                int bump;
                try {
                    bump = RandomKt.nextInt(random, viewerRange);
                } catch (IllegalArgumentException ex) {
                    throw new NoSuchElementException(ex.getMessage());
                }
                app.handleEvent(new Viewers(viewers + bump, 0));
                // Sends five joins named visita1 to visita999; each number is drawn independently,
                // so duplicate names can occur.
                for(int i = 0; i < 5; ++i) {
                    App joinApp = activity.getApp();
                    IntRange userRange = new IntRange(1, 999);
                    Random userRandom = Random.Default;
                    Intrinsics.checkNotNullParameter(userRandom, "random");
                    int visitorNumber;
                    try {
                        visitorNumber = RandomKt.nextInt(userRandom, userRange);
                    } catch (IllegalArgumentException ex) {
                        throw new NoSuchElementException(ex.getMessage());
                    }
                    String visitor = "visita" + visitorNumber;
                    joinApp.handleEvent(new Join(visitor));
                }
                return Unit.INSTANCE;
            case 3:
                SettingsLambda.seedDefaultUser(activity);
                for(int i = 0; i < 10; ++i) {
                    App chatApp = activity.getApp();
                    // Produces fan0 to fan9, paired with message texts numbered 1 to 10 because
                    // the text uses i + 1.
                    String fanName = "fan" + i;
                    String messageText = "mensaje número " + (i + 1);
                    chatApp.handleEvent(new Chat(fanName, messageText));
                }
                return Unit.INSTANCE;
            case 4:
                // Variants 4, 6 and 7 post RefreshTask modes 1, 2 and 3 to the main handler, so
                // the work runs on a later pass of the main looper rather than inline.
                activity.mainHandler.post(new RefreshTask(activity, 1));
                return Unit.INSTANCE;
            case 5:
                // If no activity handles this settings action, startActivity throws; the exception
                // is caught here to show a toast instead of crashing.
                try {
                    activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                } catch (Exception e) {
                    activity.showToast("No disponible en este celular");
                }
                return Unit.INSTANCE;
            case 6:
                activity.mainHandler.post(new RefreshTask(activity, 2));
                return Unit.INSTANCE;
            case 7:
                activity.mainHandler.post(new RefreshTask(activity, 3));
                return Unit.INSTANCE;
            case 8:
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*");
                this.activity.startActivityForResult(intent, 8);
                return Unit.INSTANCE;
            default:
                this.activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 9);
                return Unit.INSTANCE;
        }
    }
}
