/*
 * Startup screen that chains network loads and then opens HomeActivity. Each successful Info event
 * starts the next request: menu, then articles for the menu's rubrique, then team, markers, and
 * finally CSS and script. The fields keep the rubrique id and labels picked along the way until
 * launchActivity passes them as extras and finishes. A failed menu request falls back on the menu
 * stored in the database; any other failure shows an error dialog and ends the chain.
 */
package com.garvafen.activity;

import android.os.Bundle;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenInfoDialogFragment;
import com.garvafen.base.GarvaFenInfoDialogFragment_;
import com.garvafen.events.data.DataMenuEvent;
import com.garvafen.events.info.InfoArticlesEvent;
import com.garvafen.events.info.InfoCSSLoaded;
import com.garvafen.events.info.InfoMarkersEvent;
import com.garvafen.events.info.InfoMenuEvent;
import com.garvafen.events.info.InfoMeteredEvent;
import com.garvafen.events.info.InfoTeamEvent;
import com.garvafen.models.Rubrique;
import com.garvafen.widget.FABButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashScreen extends GarvaFenActivity {

    @ViewById(R.id.fabloading)
    FABButton mFab;

    /**
     * Validity window in milliseconds for the cached CSS and script. 8,640,000 ms is 2.4 hours,
     * added to the time of a successful load.
     */
    public static final long DELTA = 8640000L;

    /**
     * mLabel holds the menu label on success, but it is overwritten with the latest error message,
     * which showError then displays.
     */
    private String mIdrubrique;
    private String mLabel;
    private String mLabelrubrique;
    private String mLabelrubriqueparent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    public void buildView() {
        mFab.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFab.setDirection(8);
        mNetworkUtils.getMenu(getDataBaseHelper());
        mNetworkUtils.getMetered();

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoMenuEvent event) {
        // On failure, the stored menu is read from the database with 0 as the last argument.
        // mLabel keeps the error so the DataMenuEvent handler can show it if that read yields
        // nothing.
        if (!event.isError()) {
            mLabel = event.getLabelRubrique();
            mIdrubrique = event.getIdRubrique();
            mLabelrubriqueparent = event.getLabelRubriqueParent();
            mNetworkUtils.getArticles(getDataBaseHelper(), event.getIdRubrique());

        } else {
            mDBReadUtils.getMenu(this, getDataBaseHelper() , 0);
            mLabel = event.getErrorMessage();
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoArticlesEvent event) {
        if (!event.isError()) {
            // Replaces the rubrique id stored from the menu with the one carried by the articles
            // event.
            mIdrubrique= event.getIdRubrique();
            mNetworkUtils.getTeamRubrique(getDataBaseHelper());
        } else {
            mLabel = event.getErrorMessage();
            showError(mLabel);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoTeamEvent event) {

        if (!event.isError()) {
            mNetworkUtils.getMarkers();
        } else {
            mLabel = event.getErrorMessage();
            showError(mLabel);
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoMarkersEvent event) {

        if (!event.isError()) {
            // mLabel is passed as the label here, so manageLaunchActivity copies it into
            // mLabelrubrique, the field the Home intent uses.
            manageLaunchActivity(mIdrubrique, mLabel, mLabelrubriqueparent);
        } else {
            mLabel = event.getErrorMessage();
            showError(mLabel);
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataMenuEvent event) {
        // Needs both lists non-null and at least one parent. For example, parents [A, B] with
        // children [] launches A, while the same parents with children [C] launch C.
        if (event.getParents() != null && event.getChildrens() != null && !event.getParents().isEmpty()) {
            // The first child, or the first parent when the stored menu has no children.
            Rubrique first = event.getChildrens().isEmpty() ? event.getParents().get(0) : event.getChildrens().get(0);
            manageLaunchActivity(first.getIdRubrique(), first.getLabel(), first.getRubriqueParentLabel());
        } else {
            showError(mLabel);
        }

    }


    public void onEventMainThread(InfoCSSLoaded event) {
        if (!event.isError()) {
            // Stores an expiry time, not the load time: a load at time t saves t + 8,640,000,
            // which manageCSS compares with the clock.
            mCssPrefs.edit().lastRetrieving().put(System.currentTimeMillis() + DELTA).apply();
            launchMetered();
        } else {
            // fall back on the cached CSS and JS when both are available
            if (!mCssPrefs.CSS().get().isEmpty() && !mCssPrefs.JS().get().isEmpty()) {
                launchMetered();
            }else {
                mLabel = event.getErrorMessage();
                showError(mLabel);
            }

        }
    }

    public void onEventMainThread(InfoMeteredEvent event) {
    }

    private void manageLaunchActivity(String idrubrique, String label, String labelrubriqueparent) {
        mIdrubrique = idrubrique;
        mLabelrubrique = label;
        mLabelrubriqueparent = labelrubriqueparent;
        mNetworkUtils.getCSSAndScript(getDataBaseHelper());
    }

    private void manageCSS() {
        Long lastRetrieving = mCssPrefs.lastRetrieving().get();
        // Refetches once the saved expiry has passed. For example, a check one hour after a load
        // at t sees t + 2.4 h still ahead and launches without a request.
        if (lastRetrieving < System.currentTimeMillis()) {
            mNetworkUtils.getCSSAndScript(getDataBaseHelper());
        } else {
            launchMetered();
        }
    }

    private void launchMetered() {
        launchActivity();
    }

    private void launchActivity() {
        HomeActivity_.intent(this)
                .mIdRubrique(mIdrubrique)
                .mLabelRubrique(mLabelrubrique)
                .mLabelRubriqueParent(mLabelrubriqueparent)
                .start();
        // Finishing removes the splash, so Back from HomeActivity does not return to it.
        finish();
    }

    /**
     * Runs on the UI thread. A non-null rubrique supplies the extras; otherwise the fields saved
     * during the load chain are used.
     */
    @UiThread()
    void launchActivity(Rubrique rubrique) {
        if (rubrique != null) {
            HomeActivity_.intent(this)
                    .mIdRubrique(rubrique.getIdRubrique())
                    .mLabelRubrique(rubrique.getLabel())
                    .mLabelRubriqueParent(rubrique.getRubriqueParentLabel())
                    .start();
        } else {
            HomeActivity_.intent(this)
                    .mIdRubrique(mIdrubrique)
                    .mLabelRubrique(mLabelrubrique)
                    .mLabelRubriqueParent(mLabelrubriqueparent)
                    .start();
        }
        finish();
    }

    private void showError(String error) {
        GarvaFenInfoDialogFragment dialog = GarvaFenInfoDialogFragment_.builder()
                .mMessage(error)
                .build();
        dialog.show(getSupportFragmentManager(), "errorDialog");
    }
}
