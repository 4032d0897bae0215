/*
 * Installs voice models into a voices folder under the app's private files directory, with each
 * voice in its own subfolder named by a sanitized key. A voice can arrive in three ways: as a
 * document tree picked through the Storage Access Framework, as a single picked file that is
 * either a bzip2 tar archive or a zip, or as a download saved to the cache directory and then
 * extracted as a tar archive. Every import first deletes any existing folder of the same name,
 * then writes the files and lifts the contents of a single wrapping folder up one level. It then
 * validates the result, deleting the folder and throwing if required files are missing.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import kotlin.Pair;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public abstract class VoiceModels {
    /**
     * Pairs of voice id and display label offered for download. asList wraps the array, so the
     * list has a fixed size.
     */
    public static final List catalog = ArraysKt.asList(new Pair[]{new Pair("es_MX-claude-high", "México · calidad alta"), new Pair("", "México · ligera"), new Pair("es_AR-daniela-high", "Argentina · calidad alta"), new Pair("es_ES-davefx-medium", "España · ligera")});

    /**
     * Recursively copies the children of docId into dest: each directory row becomes a subfolder
     * filled by a recursive call, and each other row is streamed into a file of the same name. A
     * null cursor copies nothing, and a document whose stream cannot be opened is skipped.
     */
    public static final void copyDocumentTree(Uri treeUri, Context ctx, String docId, File dest) throws IOException {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, docId);
        // Only three columns are requested, so getString indexes 0, 1 and 2 read the id, display
        // name and MIME type, in that order.
        Cursor cursor = ctx.getContentResolver().query(childrenUri, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
        if (cursor != null) {
            Throwable cursorError = null;
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    // The name stays one entry inside dest: separators become "_", and "." or ".."
                    // is skipped.
                    String name = cursor.getString(1).replace('/', '_');
                    String mime = cursor.getString(2);
                    if (Intrinsics.areEqual(name, ".") || Intrinsics.areEqual(name, "..")) {
                        continue;
                    }
                    if (Intrinsics.areEqual(mime, "vnd.android.document/directory")) {
                        // A directory row with no id fails here with a NullPointerException,
                        // before its subfolder is created.
                        Intrinsics.checkNotNull(id);
                        File sub = new File(dest, name);
                        sub.mkdirs();
                        copyDocumentTree(treeUri, ctx, id, sub);
                    } else {
                        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, id);
                        InputStream stream = ctx.getContentResolver().openInputStream(docUri);
                        if (stream != null) {
                            Throwable streamError = null;
                            try {
                                FileOutputStream out = new FileOutputStream(new File(dest, name));
                                Throwable outError = null;
                                try {
                                    // The copy uses an 8 KiB buffer. If the copy threw,
                                    // closeFinally adds any close failure as a suppressed
                                    // exception instead of replacing the original.
                                    ByteStreamsKt.copyTo(stream, out, 8192);
                                } catch (Throwable t) {
                                    outError = t;
                                    throw t;
                                } finally {
                                    CloseableKt.closeFinally(out, outError);
                                }
                            } catch (Throwable t) {
                                streamError = t;
                                throw t;
                            } finally {
                                CloseableKt.closeFinally(stream, streamError);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                cursorError = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(cursor, cursorError);
            }
        }
    }

    /**
     * Looks only at the top level for at least one file with the model suffix and for tokens.txt,
     * so files in subfolders are not seen; this is why every caller flattens first. A null listing
     * counts as no model. On failure the whole folder is deleted before the exception is thrown,
     * so a rejected import leaves no folder behind.
     */
    public static final void validateVoiceDir(File dir, String name) {
        File[] files = dir.listFiles();
        boolean hasModel = false;
        if (files != null) {
            int length = files.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String fileName = files[i].getName();
                Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
                if (fileName.endsWith("")) {
                    hasModel = true;
                    break;
                }
                i++;
            }
        }
        if (!hasModel || !new File(dir, "tokens.txt").exists()) {
            FilesKt.deleteRecursively(dir);
            throw new IllegalStateException(("" + name + "\" necesita un archivo .onnx y tokens.txt (usa las voces vits-piper de sherpa-onnx)").toString());
        }
    }

    /**
     * Only resolves the path: voicesDir creates the parent folder, but the voice folder itself is
     * not created here.
     */
    public static final File voiceFile(Context ctx, String name) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(name, "name");
        return new File(voicesDir(ctx), name);
    }

    public static File voicesDir(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // mkdirs runs on every call and just returns false when the folder already exists.
        File dir = new File(ctx.getFilesDir(), "voices");
        dir.mkdirs();
        return dir;
    }

    /** Moves the contents of a lone top-level folder (other than espeak-ng-data) up into {@code dir}. */
    public static final void flattenSingleFolder(File dir) {
        File only;
        File[] listed = dir.listFiles();
        File[] entries = listed == null ? new File[0] : listed;
        // Anything other than exactly one entry, including an empty or unreadable folder, leaves
        // dir unchanged.
        if (entries.length != 1) {
            only = null;
        } else {
            only = entries[0];
        }
        if (only == null) {
            return;
        }
        // A lone file, or a lone espeak-ng-data folder, is left where it is.
        if (!only.isDirectory() || Intrinsics.areEqual(only.getName(), "espeak-ng-data")) {
            only = null;
        }
        if (only != null) {
            File folder = only;
            File[] children = folder.listFiles();
            if (children != null) {
                // For example, dir/voice/a.onnx becomes dir/a.onnx. The results of renameTo are
                // not checked, and the delete that follows succeeds only if every child moved out,
                // because File.delete refuses a non-empty folder.
                for (File child : children) {
                    File dest = new File(dir, child.getName());
                    child.renameTo(dest);
                }
            }
            folder.delete();
        }
    }

    /**
     * Replaces every match of the pattern with an underscore and returns the fixed fallback when
     * the result is blank.
     */
    public static String sanitizeName(String name) {
        Pattern pattern = Pattern.compile("");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        String sanitized = pattern.matcher(name).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(sanitized, "replaceAll(...)");
        return StringsKt.isBlank(sanitized) ? "" : sanitized;
    }

    /**
     * Imports a voice from a picked document tree and returns its key, which is also the name of
     * its folder.
     */
    public static final String importFromTree(Context ctx, Uri treeUri) throws IOException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String docId = DocumentsContract.getTreeDocumentId(treeUri);
        Intrinsics.checkNotNull(docId);
        // The key comes from the tree's document id: first the text after the last '/', then the
        // text after the last ':'. "primary:voices/myvoice" gives "myvoice"; for "primary:myvoice"
        // the '/' step keeps the whole id and the ':' step yields "myvoice".
        String lastSegment = StringsKt.substringAfterLast(docId, '/', docId);
        String name = sanitizeName(StringsKt.substringAfterLast(lastSegment, ':', lastSegment));
        File dest = voiceFile(ctx, name);
        // Deleting first makes a re-import replace the old folder rather than merge into it.
        FilesKt.deleteRecursively(dest);
        dest.mkdirs();
        copyDocumentTree(treeUri, ctx, docId, dest);
        flattenSingleFolder(dest);
        validateVoiceDir(dest, name);
        return name;
    }

    /**
     * Unpacks a bzip2-compressed tar stream into the folder for the key derived from name, and
     * returns that key.
     */
    public static String extractArchive(Context ctx, InputStream inputStream, String name) throws IOException {
        // The key is name with the two suffixes and the fixed name prefix removed, each only where
        // present, and then sanitized.
        String key = sanitizeName(StringsKt.removePrefix(StringsKt.removeSuffix(StringsKt.removeSuffix(name, ""), ""), "vits-piper-"));
        File dest = voiceFile(ctx, key);
        FilesKt.deleteRecursively(dest);
        dest.mkdirs();
        // A stream that is already buffered is used as it is; otherwise an 8 KiB buffer sits
        // between the source and the decompressor.
        BufferedInputStream rawIn = inputStream instanceof BufferedInputStream ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream, 8192);
        TarArchiveInputStream archive = new TarArchiveInputStream(new BZip2CompressorInputStream(rawIn));
        Throwable archiveError = null;
        try {
            while (true) {
                // getNextEntry skips any unread bytes of the previous entry, and returns null
                // after the last one.
                TarArchiveEntry entry = archive.getNextEntry();
                if (entry == null) {
                    break;
                }
                String entryName = entry.getName();
                Intrinsics.checkNotNullExpressionValue(entryName, "getName(...)");
                // Backslashes also count as separators. "voice\..\model/tokens.txt" splits into
                // voice, .., model, tokens.txt and keeps voice, model, tokens.txt, giving
                // dest/voice/model/tokens.txt. A name made only of separators and dots leaves no
                // parts and is skipped.
                List<String> segments = StringsKt.split(StringsKt.replace(entryName, '\\', '/', false), new char[]{'/'}, false, 0);
                List<String> parts = new ArrayList<>();
                // Drop empty, "." and ".." segments so entries stay inside dest.
                for (String segment : segments) {
                    if (segment.length() > 0 && !Intrinsics.areEqual(segment, "..") && !Intrinsics.areEqual(segment, ".")) {
                        parts.add(segment);
                    }
                }
                if (!parts.isEmpty()) {
                    File target = new File(dest, CollectionsKt.joinToString(parts, "/", "", "", -1, "...", null));
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        // Parent folders are created for files as well, since an archive need not
                        // list a directory entry before the files inside it.
                        File parentFile = target.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        FileOutputStream output = new FileOutputStream(target);
                        Throwable outError = null;
                        try {
                            // The tar stream reports end of data at the end of the current entry,
                            // so each copy writes exactly one file.
                            ByteStreamsKt.copyTo(archive, output, 8192);
                        } catch (Throwable t) {
                            outError = t;
                            throw t;
                        } finally {
                            CloseableKt.closeFinally(output, outError);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            archiveError = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(archive, archiveError);
        }
        // Flattening and validation run only after the archive closes. An exception while reading
        // skips them, so the partly written folder stays in place.
        flattenSingleFolder(dest);
        validateVoiceDir(dest, key);
        return key;
    }

    /**
     * Imports a single picked file and picks the format from displayName: names that pass the
     * suffix check go to extractArchive, and all others are read as a zip.
     */
    public static final String importVoiceUri(Context ctx, Uri uri, String displayName) throws IOException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (displayName.endsWith("")) {
            InputStream stream = ctx.getContentResolver().openInputStream(uri);
            if (stream != null) {
                Throwable streamError = null;
                try {
                    return extractArchive(ctx, stream, displayName);
                } catch (Throwable t) {
                    streamError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(stream, streamError);
                }
            } else {
                // The archive branch throws when the content resolver cannot open the uri.
                throw new IllegalStateException("No se pudo abrir".toString());
            }
        } else {
            // For a zip, the key is the display name without ".zip", sanitized; "myvoice.zip"
            // gives the sanitized form of "myvoice".
            String name = sanitizeName(StringsKt.removeSuffix(displayName, ".zip"));
            File dest = voiceFile(ctx, name);
            FilesKt.deleteRecursively(dest);
            dest.mkdirs();
            // If the uri cannot be opened here, nothing is copied, so validateVoiceDir then
            // deletes the empty folder and throws.
            InputStream zipIn = ctx.getContentResolver().openInputStream(uri);
            if (zipIn != null) {
                Throwable streamError = null;
                try {
                    ZipInputStream zip = new ZipInputStream(zipIn);
                    Throwable zipError = null;
                    try {
                        while (true) {
                            ZipEntry entry = zip.getNextEntry();
                            if (entry == null) {
                                break;
                            }
                            String entryName = entry.getName();
                            Intrinsics.checkNotNullExpressionValue(entryName, "getName(...)");
                            // Backslashes are turned into '/' before splitting, so entries written
                            // with either separator style land in the same folders.
                            List<String> segments = StringsKt.split(StringsKt.replace(entryName, '\\', '/', false), new char[]{'/'}, false, 0);
                            List<String> parts = new ArrayList<>();
                            // Drop empty and ".." segments so entries stay inside dest.
                            for (String segment : segments) {
                                if (segment.length() > 0 && !Intrinsics.areEqual(segment, "..")) {
                                    parts.add(segment);
                                }
                            }
                            if (!parts.isEmpty()) {
                                File target = new File(dest, CollectionsKt.joinToString(parts, "/", "", "", -1, "...", null));
                                if (entry.isDirectory()) {
                                    target.mkdirs();
                                } else {
                                    File parentFile = target.getParentFile();
                                    if (parentFile != null) {
                                        parentFile.mkdirs();
                                    }
                                    FileOutputStream output = new FileOutputStream(target);
                                    Throwable outError = null;
                                    try {
                                        // ZipInputStream reports end of data at the end of the
                                        // current entry, so each copy writes one file.
                                        ByteStreamsKt.copyTo(zip, output, 8192);
                                    } catch (Throwable t) {
                                        outError = t;
                                        throw t;
                                    } finally {
                                        CloseableKt.closeFinally(output, outError);
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        zipError = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(zip, zipError);
                    }
                } catch (Throwable t) {
                    streamError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(zipIn, streamError);
                }
            }
            flattenSingleFolder(dest);
            validateVoiceDir(dest, name);
            return name;
        }
    }

    /**
     * Downloads the archive for id to a temporary file in the cache directory while reporting
     * progress, then extracts it and returns the resulting key. The network call is synchronous,
     * and Android rejects network calls made on the main thread.
     */
    public static final String downloadVoice(Context ctx, String id, SettingsSectionBuilder progress) throws IOException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "");
        String url = "https://github.com/k2-fsa/sherpa-onnx/releases/download/tts-models/vits-piper-" + id + "";
        File tmp = new File(ctx.getCacheDir(), id + "");
        // Copy the shared client's settings; only the timeouts below differ.
        OkHttpClient.Builder builder = TikTokProfileFetcher.httpClient.newBuilder();
        TimeUnit unit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(unit, "unit");
        // In OkHttp a zero connect timeout means no limit, while each read may wait up to 60
        // seconds.
        builder.connectTimeout(0L, unit);
        builder.readTimeout(60L, unit);
        OkHttpClient client = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // execute() blocks until the response headers arrive. The outer finally closes the
        // response on every path, including the status error and the empty-body error.
        Response response = client.newCall(request).execute();
        int code = response.code();
        Throwable responseError = null;
        try {
            boolean successful = false;
            // Only 2xx codes pass; a 404, for example, throws with the code in the message.
            if (200 <= code && code < 300) {
                successful = true;
            }
            if (!successful) {
                throw new IllegalStateException(("Error " + code + " al descargar").toString());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IllegalStateException("Descarga vacía".toString());
            }
            // contentLength is -1 when the server sends no length, and in that case no progress is
            // reported.
            long contentLength = body.contentLength();
            InputStream bodyStream = body.byteStream();
            Throwable streamError = null;
            try {
                FileOutputStream out = new FileOutputStream(tmp);
                Throwable outError = null;
                try {
                    byte[] buf = new byte[65536];
                    int last = -1;
                    long downloaded = 0;
                    while (true) {
                        int read = bodyStream.read(buf);
                        if (read < 0) {
                            break;
                        }
                        out.write(buf, 0, read);
                        downloaded += (long) read;
                        if (contentLength > 0) {
                            // The percentage is computed in long arithmetic and reported only when
                            // it changes. For a 1,000,000-byte body, a full first read of 65,536
                            // bytes reports 6.
                            int pct = (int) ((100 * downloaded) / contentLength);
                            if (pct != last) {
                                progress.invoke(pct);
                                last = pct;
                            }
                        }
                    }
                } catch (Throwable t) {
                    outError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(out, outError);
                }
            } catch (Throwable t) {
                streamError = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(bodyStream, streamError);
            }
        } catch (Throwable t) {
            responseError = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(response, responseError);
        }
        // The temporary download is removed once extraction ends, even on failure.
        try {
            // Extraction reads the finished temporary file, and id is passed as the archive name,
            // so the key is derived from id.
            FileInputStream archiveIn = new FileInputStream(tmp);
            Throwable extractError = null;
            try {
                return extractArchive(ctx, archiveIn, id);
            } catch (Throwable t) {
                extractError = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(archiveIn, extractError);
            }
        } finally {
            tmp.delete();
        }
    }
}
