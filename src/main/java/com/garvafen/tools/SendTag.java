package com.garvafen.tools;

import android.content.Context;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;

import org.androidannotations.annotations.EBean;

/**
 * Sends the analytics page and click tags to AT Internet, in the level 2 of the markers.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SendTag {

    private static SendTag sInstance;

    public SendTag() {
        sInstance = this;
    }

    /**
     * The instance the app's beans were given, for classes built outside them.
     */
    public static SendTag getInstance() {
        return sInstance;
    }

    public void sendTag(Context context, String label) {
        ATTag.getInstance(context).sendPage(label, Tag.getXtn2());
    }

    public void sendEvent(Context context, String label, ATParams.clicType type) {
        ATTag.getInstance(context).sendClick(label, type, Tag.getXtn2());
    }
}
