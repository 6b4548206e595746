package com.garvafen.fragment;

import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvafen.R;
import com.garvafen.base.GarvaFenFragment;

import fr.obrerex.text.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Display a HTML into a WebView
 */
@EFragment(R.layout.fragment_simple_webview)
public class SimpleWebViewFragment extends GarvaFenFragment
{

    // Fragment arguments
    private static final String ARG_WEBVIEW_URL = "EXTRA_WEBVIEW_URL";
    private static final String ARG_WEBVIEW_HTML = "EXTRA_WEBVIEW_HTML";
    private static final String EXTRA_WEBVIEW_BASEURL = "EXTRA_WEBVIEW_BASEURL";

    // UI
    @ViewById(R.id.webview)
    WebView mWebView;
    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @ViewById(R.id.errorEmpty)
    View mEmpty;

    // DATA
    /**
     * Contains URL to load
     */
    @FragmentArg(ARG_WEBVIEW_URL)
    String mUrl;
    /**
     * Contains HTML to display
     */
    @FragmentArg(ARG_WEBVIEW_HTML)
    String mHtml;
    /**
     * Contains Base URL for RelativeUrl in HTML content
     */
    @FragmentArg(EXTRA_WEBVIEW_BASEURL)
    String mBaseUrl;

    /**
     * Prepare UI
     */
    @AfterViews
    public void afterViews()
    {
        // Enable JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Create a WebViewClient to manage Loading / waiting UI
        mWebView.setWebViewClient(new WebViewClient()
        {
            /*
            * (non-Javadoc)
            * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
            */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // when load start, stop refreshing UI
                mRefreshLayout.setRefreshing(false);
            }

            /*
             * (non-Javadoc)
             * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
             */
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // when load is finish, stop refreshing UI
                mRefreshLayout.setRefreshing(false);
            }
        });

        // Load data
        loadData();
    }

    /**
     * Load HTML data into WebView
     */
    private void loadData()
    {
        // Reset UI
        mRefreshLayout.setVisibility(View.VISIBLE);
        // The spinner shows until onPageStarted or onPageFinished clears it.
        mRefreshLayout.setRefreshing(true);
        mEmpty.setVisibility(View.GONE);
        // If URL is not null, use it for loading
        if (!StringUtils.isNullOrEmpty(mUrl))
        {
            // A non-empty URL takes priority, so mHtml and mBaseUrl are ignored whenever mUrl is
            // set.
            mWebView.loadUrl(mUrl);
            // Add listener for Refreshing feature
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // reload() fetches the page currently shown. After a link is followed inside
                    // the WebView, that can be a different page from mUrl.
                    mWebView.reload();
                }
            });
        }
        // If HTML is not null, display it
        else if (!StringUtils.isNullOrEmpty(mHtml))
        {
            // if baseUrl exist, use it
            if (!StringUtils.isNullOrEmpty(mBaseUrl))
            {
                // The base URL lets relative links and resources inside the HTML resolve. No
                // history URL is given.
                mWebView.loadDataWithBaseURL(mBaseUrl, mHtml, "text/html", "UTF-8", null);
            }
            else
            {
                // Without a base URL, relative URLs in the HTML have nothing to resolve against.
                mWebView.loadData(mHtml, "text/html", "UTF-8");
            }
            // No need to show waiting UI
            mRefreshLayout.setEnabled(false);
        }
        // Nor URL nor HTML are provided, display an error
        else
        {
            // An empty string counts as missing, the same as null.
            mRefreshLayout.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Define HTML for display
     *
     * @param html
     */
    public void setHtml(String html)
    {
        // This reloads at once using the current mBaseUrl, so setBaseUrl must be called before
        // setHtml for relative links to resolve. It has no visible effect while mUrl is non-empty.
        mHtml = html;
        loadData();
    }

    /**
     * Define Base URL for relative URL in HTML
     *
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl)
    {
        // This only stores the value and does not reload. It takes effect on the next loadData,
        // for example through setHtml.
        mBaseUrl = baseUrl;
    }
}
