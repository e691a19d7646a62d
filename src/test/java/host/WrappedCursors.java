package host;

import android.content.ContentResolver;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * ContentResolver.query as Android answers it: the provider's cursor comes back inside a
 * CursorWrapper (Android's CrossProcessCursorWrapper subclass), which list screens cast their rows to.
 * Robolectric's resolver hands back the provider's own cursor; robolectric.properties installs this for every test.
 */
@Implements(ContentResolver.class)
public class WrappedCursors extends ShadowContentResolver {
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
        return cursor == null ? null : new CrossProcessCursorWrapper(cursor);
    }
}
