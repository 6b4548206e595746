package fr.obrerex.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that loads its picture from a URL, showing the placeholder while it loads, when it
 * fails, or when there is no URL.
 */
public class ObreRexImageView extends ImageView {

	public ObreRexImageView(Context context) {
		super(context);
	}

	public ObreRexImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObreRexImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadView(String url, int placeholderResId) {
		if (url == null || url.isEmpty()) {
			Picasso.with(getContext()).cancelRequest(this);
			setImageResource(placeholderResId);
		} else {
			Picasso.with(getContext()).load(url).placeholder(placeholderResId).error(placeholderResId).into(this);
		}
	}
}
