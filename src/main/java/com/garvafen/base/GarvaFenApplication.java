/*
 * Process-wide setup run at application start. It sets the default font for the font widgets,
 * turns off logcat output, starts Adjust tracking in the production environment, fires a one-off
 * measurement request on a background thread and enables Crashlytics crash reporting.
 */
package com.garvafen.base;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.ad4screen.sdk.A4SApplication;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.garvafen.R;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import fr.obrerex.logs.LogObreRex;
import fr.obrerex.widgets.FontButton;
import fr.obrerex.widgets.FontTextView;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

public class GarvaFenApplication extends A4SApplication {
    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();

        // Set at application start, before any activity exists, so every FontButton and
        // FontTextView inflated later uses this font.
        FontButton.setDefaultFont(getString(R.string.default_font));
        FontTextView.setDefaultFont(getString(R.string.default_font));

        // Disable logs in logcat.
        LogObreRex.init(this);
        LogObreRex.disableLogcatLogs();

        // The environment is fixed to production with WARN logging. Adjust.onCreate runs here so
        // it comes before the activities' Adjust.onResume and onPause calls.
        String adjustEnvironment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, getString(R.string.adjust_app_token), adjustEnvironment);
        config.setLogLevel(LogLevel.WARN);
        Adjust.onCreate(config);

        LogObreRex.i("Initialize Adjust in '" + adjustEnvironment + "' environment.");

        // Runs off the main thread because Android forbids network calls there. The response is
        // closed unread, and only an IOException is logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                try {
                    client.newCall(new Request.Builder().url(getString(R.string.mediametrie_url)).build()).execute().body().close();
                } catch (IOException e) {
                    LogObreRex.e("Unable to send mediametrie call", e);
                }

            }
        }).start();

        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
