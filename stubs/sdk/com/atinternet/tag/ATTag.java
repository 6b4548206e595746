package com.atinternet.tag;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AT Internet tagger (its collection servers can't be had here): it records the
 * hits it is given, as the query they would be sent with, e.g. "s2=2&p=Home::Actualites".
 */
public class ATTag {

    private static ATTag sInstance;

    private final List<String> mHits = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized ATTag getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ATTag();
        }
        return sInstance;
    }

    public void sendPage(String label, String level2) {
        mHits.add("s2=" + level2 + "&p=" + label);
    }

    public void sendClick(String label, ATParams.clicType type, String level2) {
        mHits.add("s2=" + level2 + "&p=" + label + "&clic=" + type.name());
    }

    public List<String> getHits() {
        return mHits;
    }
}
