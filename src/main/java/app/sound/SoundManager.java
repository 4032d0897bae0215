package app.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.ui.PlaybackCompletionListener;
import app.ui.PlaybackErrorListener;
import app.ui.PlaybackPreparedListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Plays a sound (content:// or file URI string) a given number of times, each call on its own
 * MediaPlayer, so overlapping gifts play side by side.
 */
public final class SoundManager {
    public final Context context;

    public SoundManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void play(String uri, int times) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The completion listener counts this down and restarts the player until it reaches 0.
        Ref.IntRef left = new Ref.IntRef();
        left.element = times;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this.context, Uri.parse(uri));
            player.setOnPreparedListener(new PlaybackPreparedListener());
            player.setOnCompletionListener(new PlaybackCompletionListener(left));
            player.setOnErrorListener(new PlaybackErrorListener());
            player.prepareAsync();
        } catch (Exception e) {
            // A sound that cannot be opened (deleted file, revoked permission) is skipped.
            player.release();
        }
    }
}
