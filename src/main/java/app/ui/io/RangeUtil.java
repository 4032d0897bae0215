package app.ui.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.concurrent.ThreadsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;

/** Stream copy and thread start of the Kotlin standard library, under the names callers use. */
public final class RangeUtil {
    private RangeUtil() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return ByteStreamsKt.copyTo(in, out, 8192);
    }

    /**
     * Starts block on a new non-daemon thread. Bit 8 of mask means no name was given (the thread
     * gets the default one).
     */
    public static Thread submit(int mask, String name, Function0 block) {
        return ThreadsKt.thread(true, false, null, (mask & 8) != 0 ? null : name, -1, block);
    }
}
