/*
 * Button that draws its text in a typeface loaded from the app's assets, chosen by XML attributes
 * or a class-wide default font. The XML constructors look up the styleable array and indexes by
 * name through FontTextView and apply the font. They then optionally load text from a string
 * resource name and emulate allCaps below API 14. Typefaces are cached in a static map keyed by
 * asset path, so buttons sharing a font reuse one instance; the prefix, default font and cache
 * belong to this class alone.
 */
package fr.obrerex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FontButton extends Button {
    /**
     * Reports that it cannot scroll sideways, in either direction.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    private static final String TAG = "FontTextView";

    /**
     * Keyed by full asset path; only successful loads are stored, so a missing font is retried on
     * every request.
     */
    private static Map<String, Typeface> sFontsCache = new HashMap<String, Typeface>();

	private static final String DEFAULT_FONT_PATH_PREFIX = "fonts/";

	private static String sCurrentFontPathPrefix = DEFAULT_FONT_PATH_PREFIX;

	/**
	 * Font file name used when a view names none; null keeps the platform typeface.
	 */
	private static String sDefaultFont = null;

	private boolean mIsAllCaps = false;

    /**
     * Skips all attribute handling, so no custom or default font is applied unless
     * setCustomTypeface is called.
     */
    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(attrs);
        setTextFromRessources(attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(attrs);
        setTextFromRessources(attrs);
    }

	protected void setCustomFont(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontTextView.getResourceDeclareStyleableIntArray(getContext(), "FontTextView"));
        // The font step runs unless the enablingCustomFont attribute is present and false.
        boolean customFontEnabled = typedArray.getBoolean(FontTextView.getResourceDeclareStyleableInt(getContext(), "FontTextView_enablingCustomFont"), true);
        if(customFontEnabled){
	        String customFont = typedArray.getString(FontTextView.getResourceDeclareStyleableInt(getContext(), "FontTextView_customFont"));
	        setCustomTypeface(customFont);
        }
        typedArray.recycle();
    }

    public void setCustomTypeface(String customFont){
	    if(customFont != null || sDefaultFont != null){
		    String assets = null;
		    // The view's own font wins over the default; with the default prefix and "title.ttf"
		    // the asset path is "fonts/title.ttf".
		    if(customFont != null){
			    assets = sCurrentFontPathPrefix + customFont;
		    }else if(sDefaultFont != null){
			    assets = sCurrentFontPathPrefix + sDefaultFont;
		    }
		    this.setCustomFont(assets);
		    // Keeps the current style, falling back to NORMAL when no typeface is set.
		    setTypeface(setCustomFont(assets), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
	    }
    }

	public synchronized Typeface setCustomFont(String asset) {
	    Typeface tf = null;
	    // Assets cannot be loaded in the layout editor preview, so null is returned in edit mode.
	    if(isInEditMode()) {
	    	return null;
	    }

	    tf = sFontsCache.get(asset);
	    if(tf == null) {
	        try {
	            tf = Typeface.createFromAsset(getContext().getAssets(), asset);
	            sFontsCache.put(asset, tf);
	        }
	        catch (Exception e) {
	            e.printStackTrace();
                Log.e(TAG, "Could not get typeface: " + e.getMessage());
	            return null;
	        }
	    }

	    return tf;
	}

	protected void setTextFromRessources(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontTextView.getResourceDeclareStyleableIntArray(getContext(), "FontTextView"));

	    String textRessource = typedArray.getString(FontTextView.getResourceDeclareStyleableInt(getContext(), "FontTextView_textRessource"));
	    if(textRessource != null){
		    setTextFromRessourceName(textRessource);
	    }

		// Field initializers run after the superclass constructor, so mIsAllCaps was false for any
		// earlier setText; setting the current text again routes it through the override with the
		// flag on.
		mIsAllCaps = typedArray.getBoolean(FontTextView.getResourceDeclareStyleableInt(getContext(), "FontTextView_allCaps"), false);
		if(mIsAllCaps){
			setText(getText());
		}

	    typedArray.recycle();
	}

	public void setTextFromRessourceName(String textRessource) {
		// Looks the name up as a string resource in a fixed package rather than the context's
		// package; a result of 0 leaves the text unchanged.
		int resId = getResources().getIdentifier(textRessource, "string", "com.garvafen");
		if(resId>0){
			setText(getContext().getString(resId));
		}
	}

	public static String getCurrentFontPathPrefix() {
		return sCurrentFontPathPrefix;
	}

	public static void setCurrentFontPathPrefix(String currentFontPathPrefix) {
		FontButton.sCurrentFontPathPrefix = currentFontPathPrefix;
	}

	public static String getDefaultFont() {
		return sDefaultFont;
	}

	public static void setDefaultFont(String defaultFont) {
		FontButton.sDefaultFont = defaultFont;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Text is uppercased by hand only below API 14; from then on it passes through unchanged.
		// Locale.US keeps the case rules independent of the device language.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mIsAllCaps){
			super.setText(text.toString().toUpperCase(Locale.US), type);
			return;
		}
		super.setText(text, type);
	}

	public boolean isIsAllCaps() {
		return mIsAllCaps;
	}

	/**
	 * Only stores the flag; it takes effect on the next setText.
	 */
	public void setIsAllCaps(boolean isAllCaps) {
		this.mIsAllCaps = isAllCaps;
	}
}
