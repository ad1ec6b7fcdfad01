package mb.fruit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The demo screen's video view, inflated from layout p003.
 */
public class VideoView extends android.widget.VideoView {

	/**
	 * This two-argument constructor is the one layout inflation calls.
	 */
	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
