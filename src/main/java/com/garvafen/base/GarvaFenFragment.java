/*
 * Base fragment with the same injected helpers as GarvaFenActivity. It stays registered on the
 * event bus while resumed and keeps a per-user article quota in the user preferences. The quota
 * stores a comma-separated list of granted article ids and a count. hasRightForArticle grants ids
 * already in the list, adds new ones while the count is under the limit and refuses the rest.
 * Database access goes through the host activity.
 */
package com.garvafen.base;

import android.support.v4.app.Fragment;

import com.garvafen.events.EventManager;
import com.garvafen.events.info.InfoEvent;
import com.garvafen.models.utils.DatabaseReadUtils;
import com.garvafen.models.utils.GarvaFenSqliteOpenHelper;
import com.garvafen.network.NetworkUtils;
import com.garvafen.tools.CSSPrefs_;
import com.garvafen.tools.SendTag;
import com.garvafen.tools.Tag;
import com.garvafen.tools.UserPrefs_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public class GarvaFenFragment extends Fragment {

    @Bean
    protected EventManager mEventManager;

    @Pref
    protected UserPrefs_ mUserPrefs;

    @Pref
    protected CSSPrefs_ mCssPrefs;

    @Bean
    protected Tag mTag;

    @Bean
    protected SendTag mSendTag;

    @Bean
    protected DatabaseReadUtils mDBReadUtils;

    @Bean
    protected NetworkUtils mNetworkUtils;

    public GarvaFenFragment() {

    }

    /**
     * Valid only while attached to a GarvaFenActivity, which owns and releases the helper.
     */
    protected GarvaFenSqliteOpenHelper getDataBaseHelper() {
        GarvaFenActivity activity = (GarvaFenActivity) this.getActivity();
        return activity.getDataBaseHelper();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check keeps the fragment from being registered twice if it is already on the bus.
        if (!mEventManager.isRegistered(this)) {
            mEventManager.registerToBus(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mEventManager.unRegisterToBus(this);
    }

    /**
     * Example: count 2, limit 3, new id; the id is granted and the count becomes 3. The next new
     * id fails 3 < 3 and is refused, while ids already in the list stay granted. The two
     * preference writes are applied separately.
     */
    public boolean hasRightForArticle(String article) {
        boolean result;

        if (hasAlreadyReceiveRightForArticle(article)) {
            result = true;
        } else if (mUserPrefs.nbArticleSeen().get() < mUserPrefs.articles_limit().get()) {
            mUserPrefs.edit().articleSeen().put(mUserPrefs.articleSeen().get() + "," +
                    article).apply();
            mUserPrefs.edit().nbArticleSeen().put(mUserPrefs.nbArticleSeen().get() + 1).apply();
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean hasAlreadyReceiveRightForArticle(String article) {
        // Commas on both sides match whole ids only. With stored ",12,45", "45" finds ",45,", but
        // "4" does not match inside "45".
        return (mUserPrefs.articleSeen().get() + ",").contains("," + article + ",");
    }

    public void onEventMainThread(InfoEvent info) {
    }

    public GarvaFenActivity getGarvaFenActivity() {
        // Casts the host, so a host of any other activity type throws ClassCastException.
        return (GarvaFenActivity) super.getActivity();
    }
}
