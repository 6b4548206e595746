/*
 * Editable text field that loads its typeface from assets using the same FontTextView attributes
 * as the button variant. Its XML constructors apply a custom or default font, resolve text from a
 * string resource name and uppercase text by hand below API 14. Its font cache, path prefix and
 * default font are static fields of this class, separate from FontButton's, so a default set here
 * does not affect buttons. Changes to the statics affect only views styled after the change.
 */
package fr.obrerex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FontEditText extends EditText {
    private static final String TAG = "FontTextView";

    /**
     * Shared by all instances and keyed by asset path; failed loads are not stored.
     */
    private static Map<String, Typeface> sFontsCache = new HashMap<String, Typeface>();

	private static final String DEFAULT_FONT_PATH_PREFIX = "fonts/";

	private static String sCurrentFontPathPrefix = DEFAULT_FONT_PATH_PREFIX;

	/**
	 * Used only when an instance names no font; null keeps the platform typeface.
	 */
	private static String sDefaultFont = null;

	private boolean mIsAllCaps = false;

    /**
     * With no attributes to read, fonts and resource text must be applied by calling the public
     * methods.
     */
    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(attrs);
        setTextFromRessources(attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(attrs);
        setTextFromRessources(attrs);
    }

	protected void setCustomFont(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontTextView.getResourceDeclareStyleableIntArray(getContext(), "FontTextView"));
        // Defaults to true, so the font step is skipped only when the attribute explicitly says
        // false.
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
		    // An explicit font name wins; otherwise the default is appended to the prefix, as
		    // "fonts/" + "body.ttf".
		    if(customFont != null){
			    assets = sCurrentFontPathPrefix + customFont;
		    }else if(sDefaultFont != null){
			    assets = sCurrentFontPathPrefix + sDefaultFont;
		    }
		    this.setCustomFont(assets);
		    // Preserves the current style, using NORMAL when no typeface is set yet.
		    setTypeface(setCustomFont(assets), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
	    }
    }

	public synchronized Typeface setCustomFont(String asset) {
	    Typeface tf = null;
	    // Asset loading is skipped in the layout editor preview.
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

		// The field initializer resets mIsAllCaps after the superclass constructor, so text set
		// earlier was not uppercased; setting the current text again applies the flag.
		mIsAllCaps = typedArray.getBoolean(FontTextView.getResourceDeclareStyleableInt(getContext(), "FontTextView_allCaps"), false);
		if(mIsAllCaps){
			setText(getText());
		}

	    typedArray.recycle();
	}

	public void setTextFromRessourceName(String textRessource) {
		// Resolves the name in a fixed package, not the context's own; a missing name yields 0 and
		// the text stays as it was.
		int resId = getResources().getIdentifier(textRessource, "string", "com.garvafen");
		if(resId>0){
			setText(getContext().getString(resId));
		}
	}

	public static String getCurrentFontPathPrefix() {
		return sCurrentFontPathPrefix;
	}

	public static void setCurrentFontPathPrefix(String currentFontPathPrefix) {
		FontEditText.sCurrentFontPathPrefix = currentFontPathPrefix;
	}

	public static String getDefaultFont() {
		return sDefaultFont;
	}

	public static void setDefaultFont(String defaultFont) {
		FontEditText.sDefaultFont = defaultFont;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// On API 14 and later the flag is not used here and the text passes through unchanged;
		// Locale.US avoids device-language case rules.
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
	 * Changes only the flag; the current text is uppercased only on the next setText.
	 */
	public void setIsAllCaps(boolean isAllCaps) {
		this.mIsAllCaps = isAllCaps;
	}
}
