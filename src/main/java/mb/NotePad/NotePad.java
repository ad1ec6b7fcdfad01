package mb.NotePad;

import android.net.Uri;

/**
 * Contract of the registration notes provider. The provider itself belongs to another app.
 */
public final class NotePad {
	/**
	 * Must match the authority the providing app registers, or queries find no provider.
	 */
	public static final String AUTHORITY = "mb.provider.NotePad";

	public static final class Notes {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");
	}
}
