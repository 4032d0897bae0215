package app.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stream, range and request-body helpers of the Kotlin standard library and OkHttp, under the
 * names the decompiled classes call.
 */
public final class TaskQueue {
    private TaskQueue() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return ByteStreamsKt.copyTo(in, out, 8192);
    }

    public static IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }

    public static MediaType toMediaType(String type) {
        return MediaType.get(type);
    }

    public static RequestBody toRequestBody(String content, MediaType type) {
        return RequestBody.create(content, type);
    }
}
