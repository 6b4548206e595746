/*
 * Applies a font file from the app's assets to a text view, and can set its text from a string
 * resource name. Its XML attribute ids are found by reflection over the styleable class. Loaded
 * typefaces go into a static map that every instance shares, keyed by prefix plus file name. The
 * static prefix and default font take effect the next time setCustomTypeface runs. Upper-casing
 * happens inside setText, so the caps flag must be set before the text it should change.
 */
package fr.obrerex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FontTextView extends JellyBeanSpanFixTextView {
	private boolean mIsAllCaps = false;

	private static final String DEFAULT_FONT_PATH_PREFIX = "fonts/";
	private static final String TAG = "FontTextView";
	private static Map<String, Typeface> sFontsCache = new HashMap<String, Typeface>();
	private static String sCurrentFontPathPrefix = DEFAULT_FONT_PATH_PREFIX;
	/**
	 * Used only when a view gives no customFont; while it stays null, such views keep their
	 * platform typeface.
	 */
	private static String sDefaultFont = null;

	/**
	 * This constructor reads no attributes, so no font or text resource is applied unless
	 * setCustomTypeface or setTextFromRessourceName is called afterwards.
	 */
	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(attrs);
		setTextFromRessources(attrs);

	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(attrs);
		setTextFromRessources(attrs);

	}

	protected void setCustomFont(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				getResourceDeclareStyleableIntArray(getContext(),
						"FontTextView"));
		boolean enablingCustomFont = typedArray.getBoolean(
				getResourceDeclareStyleableInt(getContext(),
						"FontTextView_enablingCustomFont"), true);
		// The flag defaults to true, so a view without the attribute still loads its custom or
		// default font.
		if (enablingCustomFont) {
			String customFont = typedArray.getString(getResourceDeclareStyleableInt(
					getContext(), "FontTextView_customFont"));
			setCustomTypeface(customFont);
		}
		typedArray.recycle();
	}

	public void setCustomTypeface(String customFont) {
		// With both values null the typeface is left untouched; with prefix "fonts/" and
		// customFont "a.ttf" the asset path becomes "fonts/a.ttf".
		if (customFont != null || sDefaultFont != null) {
			String realFont = null;
			if (customFont != null) {
				realFont = sCurrentFontPathPrefix + customFont;
			} else if (sDefaultFont != null) {
				realFont = sCurrentFontPathPrefix + sDefaultFont;
			}

			setCustomFont(realFont);
			// Keeps the current style (bold, italic) when swapping the family.
			int paintStyle = getTypeface() == null ? Typeface.NORMAL : getTypeface()
					.getStyle();
			// This second lookup for the same path is served from the cache filled by the call
			// just above.
			setTypeface(setCustomFont(realFont), paintStyle);
		}
	}

	/**
	 * Returns null in the layout editor preview and when the asset cannot be loaded. Failures are
	 * not cached, so each later call tries again.
	 */
	public synchronized Typeface setCustomFont(String asset) {
		if (isInEditMode()) {
			return null;
		} else {
			Typeface tf = sFontsCache.get(asset);
			if (tf == null) {
				try {
					tf = Typeface.createFromAsset(getContext().getAssets(),
							asset);
					sFontsCache.put(asset, tf);
				} catch (Exception e) {

					e.printStackTrace();
					Log.e(TAG,
							"Could not get typeface: " + e.getMessage());
					return null;
				}
			}
			return tf;
		}
	}
	
	protected void setTextFromRessources(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				getResourceDeclareStyleableIntArray(getContext(),
						"FontTextView"));
		String stringRessource = typedArray.getString(getResourceDeclareStyleableInt(
				getContext(), "FontTextView_textRessource"));
		if (stringRessource!=null)
		{
			setTextFromRessourceName(stringRessource);
		}
		mIsAllCaps = typedArray.getBoolean(getResourceDeclareStyleableInt(getContext(), "FontTextView_allCaps"), false);
		if (mIsAllCaps)
		{
			// Text from XML was set before the flag was known, so it is set again to pass through
			// the caps logic in setText.
			setText(getText());
		}
		typedArray.recycle();
	}

	public void setTextFromRessourceName(String stringRessource) {
		// getIdentifier returns 0 for an unknown name, which leaves the current text unchanged.
		int resId = getResources().getIdentifier(stringRessource, "string", "com.garvafen");
		if (resId>0)
		{
			setText(getContext().getString(resId));
		}
	}

	public static String getCurrentFontPathPrefix() {
		return sCurrentFontPathPrefix;
	}

	public static void setCurrentFontPathPrefix(String currentFontPathPrefix) {
		sCurrentFontPathPrefix = currentFontPathPrefix;
	}

	public static String getDefaultFont() {
		return sDefaultFont;
	}

	public static void setDefaultFont(String defaultFont) {
		sDefaultFont = defaultFont;
	}

	public boolean isIsAllCaps() {
		return mIsAllCaps;
	}

	public void setIsAllCaps(boolean isAllCaps) {
		this.mIsAllCaps = isAllCaps;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Use CAPS only on Pre-ICS
		boolean useCaps = text != null && mIsAllCaps && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		super.setText(useCaps ? text.toString().toUpperCase(Locale.US) : text, type);
	}

	public static final int[] getResourceDeclareStyleableIntArray(
        Context context, String name) {
    try {
        // Scans the public fields for an exact name match and returns null if the class or the
        // field is absent.
        Class<?> rStyleable = Class.forName("com.garvafen.R$styleable");
        Field[] fields = rStyleable.getFields();
        for (Field f : fields) {
            if (f.getName().equals(name)) {
                return (int[]) f.get(null);
            }
        }
    } catch (Throwable t) {
        // lookup failures fall through to null
    }

    return null;
	}

	public static int getResourceDeclareStyleableInt(Context context,
        String name) {
    try {
        Class<?> rStyleable = Class.forName("com.garvafen.R$styleable");
        Field[] fields = rStyleable.getFields();
        for (Field f : fields) {
            if (f.getName().equals(name)) {
                // Returns 0 when the name is not found or reflection fails.
                return f.getInt(null);
            }
        }
    } catch (Throwable t) {
        // lookup failures fall through to 0
    }

    return 0;
	}


}
