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
 * Android hands out a provider's query result wrapped (a CursorWrapper); Robolectric hands out the
 * provider's own cursor. This shadow wraps it as Android does, for code that casts rows to CursorWrapper.
 */
@Implements(ContentResolver.class)
public class WrappedCursorResolver extends ShadowContentResolver {
    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Both query forms are wrapped, so neither gives the provider's cursor directly.
        return wrap(super.query(uri, projection, selection, selectionArgs, sortOrder));
    }

    @Implementation
    @Override
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal cancellationSignal) {
        return wrap(super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal));
    }

    private static Cursor wrap(Cursor cursor) {
        // Null, when there is no result, passes through unchanged. A cursor that is already a
        // CursorWrapper is not wrapped a second time.
        return cursor == null || cursor instanceof CursorWrapper ? cursor : new CursorWrapper(cursor);
    }
}
