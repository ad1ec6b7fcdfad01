package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import zy.contentprovider.MyProviderData;

/**
 * Stand-in for another app's camera-direction settings provider (authority
 * MyProviderData.AUTHORITY): row 1 holds the mirror setting, row 2 the flip setting, in column
 * "data". The rows are set from outside with set(); query answers the row whose id ends the uri.
 */
public class DirectionProvider extends ContentProvider {

	static final Map<Long, String> rows = new HashMap<Long, String>();

	public static void set(boolean mirror, boolean flip) {
		rows.put(1L, String.valueOf(mirror));
		rows.put(2L, String.valueOf(flip));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MyProviderData.data._ID, MyProviderData.data.DATA });
		long id = ContentUris.parseId(uri);
		if (rows.containsKey(id))
			cursor.addRow(new Object[] { id, rows.get(id) });
		return cursor;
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
