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
 * Android hands a client the provider's cursor inside a CursorWrapper (ContentResolver's
 * CursorWrapperInner); Robolectric's resolver hands over the bare cursor. The app's lists cast what
 * they get to CursorWrapper, so the host wraps it as Android does. Use with @Config(shadows = ...).
 */
@Implements(ContentResolver.class)
public class WrappedCursors extends ShadowContentResolver {

    private static Cursor wrap(Cursor cursor) {
        return cursor == null || cursor instanceof CursorWrapper ? cursor : new CursorWrapper(cursor);
    }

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
}
