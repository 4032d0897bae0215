/*
 * A no-argument Kotlin function whose kind picks one of two jobs, always returning Unit. Kind 0
 * fetches a profile by handle on the calling thread and posts a ProfileTask to the activity's main
 * handler, which binds it to the avatar and text views. Kind 1 rebuilds a metrics container
 * through SettingsLambda.buildMetrics at most once per five seconds while no session is selected,
 * then hands the earlier scroll offset to a posted DeferredUpdate. The dateFormat and timeFormat
 * fields hold the avatar and name views when kind is 0.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LoadTask extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Object dateFormat;
    public final View anchor;
    public final Object timeFormat;
    public final Serializable source;

    public LoadTask(MainActivity activity, Ref.LongRef throttle, LinearLayout container, SimpleDateFormat timeFormat, SimpleDateFormat dateFormat) {
        super(0);
        this.kind = 1;
        this.activity = activity;
        // The LongRef belongs to the caller and keeps the last rebuild time across calls.
        this.source = throttle;
        this.anchor = container;
        this.timeFormat = timeFormat;
        this.dateFormat = dateFormat;
    }

    public LoadTask(String handle, MainActivity activity, TextView subView, ImageView avatar, TextView nameView) {
        super(0);
        this.source = handle;
        this.activity = activity;
        this.anchor = subView;
        this.dateFormat = avatar;
        this.timeFormat = nameView;
        this.kind = 0;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Profile profile = TikTokProfileFetcher.fetchProfile((String) source);
                Handler handler = activity.mainHandler;
                TextView nameView = (TextView) this.timeFormat;
                TextView subView = (TextView) this.anchor;
                ImageView avatar = (ImageView) this.dateFormat;
                handler.post(new ProfileTask(avatar, subView, nameView, activity, profile));
                return Unit.INSTANCE;
            default:
                long now = System.currentTimeMillis();
                // A rebuild happens only while selectedSession is null.
                if (activity.selectedSession == null) {
                    Ref.LongRef throttleState = (Ref.LongRef) source;
                    // Example: last rebuild at 10,000 ms; a call at 14,000 does nothing, while one
                    // at 15,001 rebuilds and stores 15,001. A ref still at 0 lets the first call
                    // through.
                    if (now - throttleState.element > 5000L) {
                        throttleState.element = now;

                        SimpleDateFormat timeFormat = (SimpleDateFormat) this.timeFormat;

                        LinearLayout container = (LinearLayout) this.anchor;
                        ViewParent parent = container.getParent();
                        // Only a ScrollView exactly two levels above the container is found;
                        // otherwise the rebuild runs without keeping the offset.
                        ViewParent grandParent = parent != null ? parent.getParent() : null;
                        ScrollView scrollView = null;
                        if (grandParent instanceof ScrollView) {
                            scrollView = (ScrollView) grandParent;
                        }

                        int scrollY = 0;
                        if (scrollView != null) {
                            // Read before the rebuild, so the offset passed on is the one from
                            // before it.
                            scrollY = scrollView.getScrollY();
                        }

                        SettingsLambda.buildMetrics(container, activity, timeFormat, (SimpleDateFormat) this.dateFormat);
                        if (scrollView != null) {
                            // Posted, so it runs on the scroll view's queue after this rebuild
                            // returns.
                            scrollView.post(new DeferredUpdate(scrollView, scrollY, 1));
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
