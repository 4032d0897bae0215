/*
 * Stand-in for the phone's document picker storage: serves files and folders of this machine as
 * content URIs (document ids are absolute paths), so the app can open them, list a picked folder and
 * query their display names as it would on a phone.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

public class PhoneFiles extends ContentProvider {
    public static final String AUTHORITY = "phone.files";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        boolean children = uri.getLastPathSegment() != null && uri.getPathSegments().size() == 5;
        File file = new File(DocumentsContract.getDocumentId(uri));
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] rows = children ? file.listFiles() : new File[]{file};
        for (File row : rows == null ? new File[0] : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "document_id": values[i] = row.getAbsolutePath(); break;
                    case "_display_name": values[i] = row.getName(); break;
                    case "mime_type": values[i] = row.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream"; break;
                    case "_size": values[i] = row.length(); break;
                    default: values[i] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and every file opens read-only, unlike Android's
        // DocumentsProvider, whose openFile hands the requested mode on to openDocument.
        return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return new File(DocumentsContract.getDocumentId(uri)).isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("read-only");
    }
}
