/*
 * Static helpers for density conversion, toasts, system resource lookups and padding, each reading
 * from the Context it is given.
 */
package fr.obrerex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public final class UiUtils {
	private static final int TOAST_DEFAULT_GRAVITY = Gravity.CENTER;

	private UiUtils() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The cast truncates toward zero: 3 dp at density 1.5 gives 4.5 and returns 4.
	 */
	public static int dpToPx(Context context, int dp) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
	
	/**
	 * Divides by densityDpi over 160 and truncates: 100 px at 480 dpi is 100 / 3 = 33.3, returned
	 * as 33.
	 */
	public static int pxToDp(Context context, float px) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    return (int) (px / (displayMetrics.densityDpi / 160f));
	}

	public static void toast(Context context, String message, boolean islong, int gravity, int x, int y) {
		Toast toast = Toast.makeText(context, message, islong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// A value of -1 in either offset means keep the system position, and gravity is then not
		// applied.
		if (x != -1 && y != -1) {
			toast.setGravity(gravity, x, y);
		}

		toast.show();
	}

	public static void toast(Context context, String message, boolean islong) {
		// Passes -1 offsets, so setGravity is skipped and the toast keeps the system position.
		toast(context, message, islong, TOAST_DEFAULT_GRAVITY, -1, -1);
	}

	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static boolean isTranslucentDecorEnabled(@NonNull Context context) {
		// getIdentifier returns 0 when the platform has no such flag, and false is then returned.
		int flagId = context.getResources().getIdentifier("config_enableTranslucentDecor", "bool", "android");

		if (flagId != 0) {
			try {
				return context.getResources().getBoolean(flagId);
			} catch (Resources.NotFoundException e) {
				return false;
			}
		}

		return false;
	}

	public static int getStatusBarHeight(@NonNull Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// -1 is returned when the height cannot be read.
		int result = -1;

		if (resourceId > 0) {
			try {
				result = context.getResources().getDimensionPixelSize(resourceId);
			} catch (Resources.NotFoundException e) {
				// keep -1 when the dimension is missing
			}
		}

		return result;
	}

	/**
	 * Adds to the current padding rather than replacing it, so repeated calls accumulate.
	 */
	public static void addPadding(@NonNull View view, int left, int top, int right, int bottom) {

		view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top, view.getPaddingRight() + right,
				view.getPaddingBottom() + bottom);
	}
}
