package app.ui;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.callevik.app.MainActivity;
import kotlin.Unit;

/**
 * Refreshes the main screen's status panel: the title text, the connect /
 * disconnect button (label and background colour) and four counters
 * formatted with {@code MainActivity.formatCount}.
 */
public final class StatsViewUpdater extends Lambda implements Function0 {

    public final TextView statusView;
    public final MainActivity activity;
    public final TextView connectButton;
    public final TextView viewersView;
    public final TextView likesView;
    public final TextView coinsView;
    public final TextView sharesView;

    public StatsViewUpdater(TextView statusView, MainActivity activity, TextView connectButton,
                            TextView viewersView, TextView likesView, TextView coinsView,
                            TextView sharesView) {
        super(0);
        this.statusView = statusView;
        this.activity = activity;
        this.connectButton = connectButton;
        this.viewersView = viewersView;
        this.likesView = likesView;
        this.coinsView = coinsView;
        this.sharesView = sharesView;
    }

    @Override
    public final Object invoke() {
        // The title text comes from the app's status field.
        this.statusView.setText(this.activity.getApp().status);
        // When streaming is true, the button offers "Desconectar" on colorError. Otherwise it
        // shows "Conectar a @" plus the repository username on colorAccent. Label and colour must
        // use the same flag.
        this.connectButton.setText(this.activity.getApp().streaming
                ? "Desconectar"
                : "Conectar a @" + this.activity.getRepository().getLastUser());
        // The rounded background is rebuilt on every refresh, with corner value 12, so the colour
        // follows the current state.
        connectButton.setBackground(this.activity.buildRoundedBackground(
                this.activity.getApp().streaming
                        ? MainActivity.colorError
                        : MainActivity.colorAccent, 12));
        // The four counters read viewers, totalLikes, totalCoins and the session's shares, in that
        // order.
        this.viewersView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().viewers));
        likesView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().totalLikes));
        this.coinsView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().totalCoins));
        this.sharesView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().currentSession.shareCount));
        return Unit.INSTANCE;
    }
}
