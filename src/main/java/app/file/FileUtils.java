package app.file;

import java.io.File;

import kotlin.io.FilesKt;

/** File helper of the Kotlin standard library, under the name VoiceModels calls. */
public final class FileUtils {
    private FileUtils() {
    }

    // deletes the directory and all it holds; callers create it again afterwards
    public static boolean clearDir(File dir) {
        return FilesKt.deleteRecursively(dir);
    }
}
