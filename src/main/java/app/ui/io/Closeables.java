package app.ui.io;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** The close step of Kotlin's use {}, under the name VoiceModels calls. */
public final class Closeables {
    private Closeables() {
    }

    // closes the resource; a close error is added to cause when there is one
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
