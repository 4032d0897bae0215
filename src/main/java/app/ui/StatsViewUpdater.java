package app.ui;

import android.view.View;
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

    public final TextView titleView;
    public final MainActivity activity;
    public final TextView connectButton;
    public final TextView firstStatView;
    public final TextView secondStatView;
    public final TextView thirdStatView;
    public final TextView fourthStatView;

    public StatsViewUpdater(TextView titleView, MainActivity activity, TextView connectButton,
                            TextView firstStatView, TextView secondStatView, TextView thirdStatView,
                            TextView fourthStatView) {
        super(0);
        this.titleView = titleView;
        this.activity = activity;
        this.connectButton = connectButton;
        this.firstStatView = firstStatView;
        this.secondStatView = secondStatView;
        this.thirdStatView = thirdStatView;
        this.fourthStatView = fourthStatView;
    }

    @Override
    public final Object invoke() {
        int background = MainActivity.colorBackground;
        // The title text comes from the app's status field.
        this.titleView.setText(this.activity.getApp().status);
        // When streaming is true, the button offers "Desconectar" on colorError. Otherwise it
        // shows "Conectar a @" plus the repository username on colorAccent. Label and colour must
        // use the same flag.
        this.connectButton.setText(this.activity.getApp().streaming
                ? "Desconectar"
                : "Conectar a @" + this.activity.getRepository().getLastUser());
        View btnView = this.connectButton;
        // The rounded background is rebuilt on every refresh, with corner value 12, so the colour
        // follows the current state.
        btnView.setBackground(this.activity.buildRoundedBackground(
                this.activity.getApp().streaming
                        ? MainActivity.colorError
                        : MainActivity.colorAccent, 12));
        // The four counters read viewers, totalLikes, totalCoins and the session's shares, in that
        // order.
        this.firstStatView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().viewers));
        secondStatView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().totalLikes));
        this.thirdStatView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().totalCoins));
        this.fourthStatView.setText(MainActivity.formatCount(this.activity, this.activity.getApp().currentSession.minutesOnline));
        return Unit.INSTANCE;
    }
}
