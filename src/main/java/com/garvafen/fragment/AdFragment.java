package com.garvafen.fragment;

import android.support.v4.app.Fragment;

/**
 * An ad placement as a screen part; Home keeps a field of this type.
 */
public class AdFragment extends Fragment {
}
