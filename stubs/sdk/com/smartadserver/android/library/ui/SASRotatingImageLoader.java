package com.smartadserver.android.library.ui;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for the Smart AdServer loading view: a plain spinner.
 */
public class SASRotatingImageLoader extends ProgressBar {

    public SASRotatingImageLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
