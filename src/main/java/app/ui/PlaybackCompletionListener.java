/*
 * Counts down playbacks through a shared counter and restarts the player after each completion.
 */
package app.ui;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final Ref.IntRef counter;

    public PlaybackCompletionListener(Ref.IntRef counter) {
        this.counter = counter;
    }

    // replays until the remaining count runs out, then frees the player
    @Override
    public void onCompletion(MediaPlayer player) {
        Intrinsics.checkNotNullParameter(counter, "$left");
        // Starting at 3, completions leave 2 and then 1, each restarting playback, and then 0,
        // which releases the player: three plays in all.
        counter.element--;
        if (counter.element > 0) {
            player.start();
        } else {
            player.release();
        }
    }
}
