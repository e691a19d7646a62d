package host;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * As on a device, a query through the ContentResolver hands back the provider's cursor wrapped in a
 * CursorWrapper (Android's CursorWrapperInner); Robolectric hands back the bare cursor.
 */
@Implements(ContentResolver.class)
public class ShadowWrappingContentResolver extends ShadowContentResolver {
    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return wrap(super.query(uri, projection, selection, selectionArgs, sortOrder));
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal cancellationSignal) {
        return wrap(super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal));
    }

    private static Cursor wrap(Cursor cursor) {
        return cursor == null || cursor instanceof CursorWrapper ? cursor : new CursorWrapper(cursor);
    }
}
