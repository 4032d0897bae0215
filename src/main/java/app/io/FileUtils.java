package app.io;

import java.io.File;

import kotlin.io.FilesKt;

/** File helper of the Kotlin standard library, under the name VoiceDeleteAction calls. */
public final class FileUtils {
    private FileUtils() {
    }

    // deletes the file, or the directory with all it holds
    public static boolean delete(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
