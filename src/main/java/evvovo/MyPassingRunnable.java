package evvovo;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A runnable that carries the context and the layout of the ad it replaces.
 */
public abstract class MyPassingRunnable implements Runnable {

	private final Context mContext;
	private final LinearLayout mLayout;

	public MyPassingRunnable(Context context, LinearLayout layout) {
		mContext = context;
		mLayout = layout;
	}

	public Context getMyPassingContext() {
		return mContext;
	}

	public LinearLayout getMyPassingLayout() {
		return mLayout;
	}
}
