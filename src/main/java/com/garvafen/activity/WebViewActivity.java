/*
 * Opens the URL from the "webviewurl" extra in a JavaScript-enabled WebView, under a black action
 * bar titled with the "label" extra. Before loading, session cookies are cleared and a cookie
 * built from the stored profile is set for that URL. The floating button serves as a loading
 * indicator: the WebViewClient shows it when a page starts and hides it when the page finishes.
 * Back walks the page history before closing the activity.
 */
package com.garvafen.activity;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_webview)
public class WebViewActivity extends GarvaFenActivity {

    public static final String EXTRA_WEBVIEW_LABEL = "label";
    public static final String EXTRA_WEBVIEW_URL = "webviewurl";

    @Extra(EXTRA_WEBVIEW_LABEL)
    String mLabel;

    @Extra(EXTRA_WEBVIEW_URL)
    String mUrl;

    @ViewById(R.id.webview)
    WebView mWebview;

    @ViewById(R.id.customActionBar)
    public CustomActionBar mCustomActionbar;

    @ViewById(R.id.fab)
    FABButton mFab;

    @AfterViews
    public void buildView() {
        mFab.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFab.setDirection(6);

        mCustomActionbar.setTitle(mLabel);
        mCustomActionbar.setBackgroundColor(getResources().getColor(R.color.color_black));

        //gestion des cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set before loadUrl, so the first request for mUrl already carries it. When
        // the user is not connected, an empty string is set instead.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(mUrl, getUserCookieString());

        mWebview.getSettings().setJavaScriptEnabled(true);
        // These callbacks fire for every page loaded in the WebView, including links followed
        // inside it, so the button toggles on each navigation.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                WebViewActivity.this.setFabVisibility(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                WebViewActivity.this.setFabVisibility(false);
            }
        });
        mWebview.loadUrl(mUrl);
    }

    /**
     * When connected, builds one cookie whose value is a JSON object of 18 stored profile fields,
     * followed by a semicolon. If a JSONException is thrown, the fields put before it remain, and
     * the cookie is still built from them.
     */
    private String getUserCookieString() {
        String cookieValue;
        if (!mUserPrefs.isConnected().get()) {
            cookieValue = "";
        } else {
            JSONObject user = new JSONObject();
            try {
                user.put("userId", mUserPrefs.userId().get());
                user.put("userInfosId", mUserPrefs.userinfoid().get());
                user.put("email", mUserPrefs.email().get());
                user.put("username",mUserPrefs.username().get());
                user.put("firstname", mUserPrefs.firstname().get());
                user.put("lastname",mUserPrefs.lastname().get());
                user.put("fullname",mUserPrefs.fullName().get());
                user.put("title",mUserPrefs.title().get());
                user.put("address",mUserPrefs.address().get());
                user.put("city",mUserPrefs.city().get());
                user.put("zip",mUserPrefs.zip().get());
                user.put("country",mUserPrefs.country().get());
                user.put("avatar",mUserPrefs.avatar().get());
                user.put("facebookId",mUserPrefs.facebookid().get());
                user.put("googleId",mUserPrefs.googleid().get());
                user.put("abo", mUserPrefs.abo().get());
                user.put("cguAgreement", mUserPrefs.cguAgreement().get());
                user.put("oneclick", mUserPrefs.oneclick().get());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cookieValue = "lp_connect=" + user.toString() + ";";
        }
        return cookieValue;
    }

    @Override
    public void onBackPressed() {
        // The null check covers a Back press that arrives before views are bound. Once the history
        // is exhausted, the default behaviour closes the activity.
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * true shows the button and false hides it; the WebViewClient calls this to mark when a page
     * is loading.
     */
    public void setFabVisibility(boolean visibility) {
        if (visibility) {
            mFab.show();
        } else {
            mFab.hide();
        }
    }
}
