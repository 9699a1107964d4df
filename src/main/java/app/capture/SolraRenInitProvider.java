/*
 * Its only job is the start call in onCreate. The data methods are inert and return null or 0, so
 * queries against it find nothing.
 */
package app.capture;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Starts the SDK with the program (providers are created before Application.onCreate). Capture
 * itself waits for the app's opt-in. It serves no data.
 */
public final class SolraRenInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // The framework sets the context before onCreate. The application context is cast because
        // start needs the Application, and returning true reports a successful load.
        SolraRen.start((Application) getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
