/*
 * Lets a reader write a comment on the article given by the launch extra. If the user-prefs flag
 * says the user is connected, the add-comment fragment is shown; otherwise a connect fragment is
 * shown first. onResume watches for the flag becoming true and swaps in the add-comment fragment
 * once, using mWasConnected to avoid replacing it again on later resumes.
 */
package com.garvafen.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garvafen.R;
import com.garvafen.base.FormActivity;
import com.garvafen.fragment.CommentAddFragment;
import com.garvafen.fragment.CommentAddFragment_;
import com.garvafen.fragment.CommentConnectFragment;
import com.garvafen.fragment.CommentConnectFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_form)
public class AddCommentActivity extends FormActivity {
    public static final String INTENT_ARTICLE_ID = "INTENT_ARTICLE_ID";
    @Extra(INTENT_ARTICLE_ID)
    String mArticleId;

    /**
     * Tracks whether the add-comment fragment is already shown, so that onResume swaps fragments
     * only on the change from disconnected to connected.
     */
    private boolean mWasConnected = false;

    @Override
    protected void onResume () {
        super.onResume();

        // buildView runs during creation, before the first onResume. If the user was already
        // connected, the flag is therefore true and no second replace happens. If the user logs in
        // from the connect fragment, the next resume sees the flag false and the pref true, and
        // switches once.
        if (!mWasConnected && mUserPrefs.isConnected().get()) {
            // Just connected, switch to add comment fragment.
            switchToAddCommentFragment(false);
            mWasConnected = true;
        }
    }

    @AfterViews
    public void buildView() {
        // Set content.
        if (mUserPrefs.isConnected().get()) {
            // Already connected
            switchToAddCommentFragment(false);
            mWasConnected = true;
        } else {
            // Open connect fragment
            FragmentTransaction transac = getSupportFragmentManager().beginTransaction();
            CommentConnectFragment connectFrag = CommentConnectFragment_.builder().build();
            transac.replace(R.id.form_content, connectFrag);
            transac.commitAllowingStateLoss();
            mWasConnected = false;
        }

        // The action bar toggle acts as the back key on this screen.
        mCustomActionbar.getToggle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both calls here pass false, so back leaves the activity instead of returning to the connect
     * fragment.
     */
    public void switchToAddCommentFragment(boolean addToBackstack) {
        FragmentTransaction transac = getSupportFragmentManager().beginTransaction();
        CommentAddFragment addFrag = CommentAddFragment_.builder().build();
        transac.replace(R.id.form_content, addFrag);
        if (addToBackstack) {
            transac.addToBackStack(null);
        }
        transac.commitAllowingStateLoss();
    }

    /**
     * Exposes the article id extra received at launch.
     */
    public String getArticleId() {
        return mArticleId;
    }
}
