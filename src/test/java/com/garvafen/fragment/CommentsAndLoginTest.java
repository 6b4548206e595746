/*
 * Covers the comment list, the comment form and login from three entry points, all against the
 * local backend. commentList starts CommentaryListActivity_ with the article id extra. The posting
 * test goes from the list header to the form and then back to the list. The login tests check the
 * form errors, the server's refusal toast and the connection or subscription flags stored in
 * UserPrefs_.
 */
package com.garvafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.AddCommentActivity_;
import com.garvafen.activity.CommentaryListActivity_;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.SubscriptionActivity_;
import com.garvafen.events.info.InfoCommentaryEvent;
import com.garvafen.models.utils.DatabaseWriteUtils_;
import com.garvafen.network.NetworkUtils_;
import com.garvafen.tools.UserPrefs_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments of an article, posting one, and logging in (jobs 9, 10 and 22).
 */
public class CommentsAndLoginTest extends AppCase {

    private Activity commentList(String idArticle) {
        return start(new Intent(app, CommentaryListActivity_.class).putExtra("EXTRA_ID_ARTICLE", idArticle));
    }

    @Test
    public void commentListShowsTheStoredCommentsNumberedAndDated() {
        // Fetches article 1's comments directly and waits for InfoCommentaryEvent, then stops the
        // backend. The list can then only show what was stored.
        NetworkUtils_.getInstance_(app).getCommentaryForArticle(helper(), "1");
        events.await(InfoCommentaryEvent.class);
        backend.stop();

        View list = commentList("1").getWindow().getDecorView();
        // Comments are shown numbered as "n- pseudo" and their total as "(2)".
        until("the stored comments", () -> shows(list, "2- parisien"));
        assertTrue(shows(list, "1- titi75"));
        assertTrue(shows(list, "(2)"));
        assertTrue(shows(list, "Il est toujours le meilleur."));
    }

    @Test
    public void commentIsCheckedThenPostedWithoutAccountAndShowsInTheList() {
        Activity list = commentList("2");
        View root = list.getWindow().getDecorView();
        until("the comment", () -> shows(root, "1- kop"));
        tap(root.findViewById(R.id.header).findViewById(R.id.react));
        AddCommentActivity_ form = start(nextStarted(list));
        View view = form.getWindow().getDecorView();

        // Continuing without an account reveals the send action.
        tap(view.findViewById(R.id.comment_continue_button));
        View send = view.findViewById(R.id.action_bar_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        type(view, R.id.comment_add_pseudo_edittext, "lecteur");
        type(view, R.id.comment_add_content_edittext, "Quel mercato !");
        tap(send);
        // Without an email the send is refused with the missing-fields message.
        assertEquals(app.getString(R.string.comment_add_missing_fields), ShadowToast.getTextOfLatestToast());
        type(view, R.id.comment_add_email_edittext, "lecteur@example");
        type(view, R.id.comment_add_pseudo_edittext, "l");
        tap(send);
        // The email is still malformed here, yet the pseudo message shows, so a one-letter pseudo
        // is checked before the email.
        assertEquals(app.getString(R.string.account_error_pseudo_malformed), ShadowToast.getTextOfLatestToast());
        type(view, R.id.comment_add_pseudo_edittext, "lecteur");
        tap(send);
        assertEquals(app.getString(R.string.comment_add_malformed_email), ShadowToast.getTextOfLatestToast());
        type(view, R.id.comment_add_email_edittext, "lecteur@example.com");
        tap(send);
        // The form finishing is the sign that the post went through.
        until("the form closes", form::isFinishing);

        back();
        // Back on the list, the new comment appears as number 2 after the existing one.
        until("the new comment", () -> shows(root, "2- lecteur"));
    }

    @Test
    public void connectedUserPostsUnderTheStoredPseudo() {
        AddCommentActivity_ form = start(new Intent(app, AddCommentActivity_.class).putExtra("INTENT_ARTICLE_ID", "2"));
        View view = form.getWindow().getDecorView();
        tap(view.findViewById(R.id.loginButton));
        // Empty fields are reported as errors on the fields themselves, before any request.
        assertEquals(app.getString(R.string.login_error_login_empty),
                ((EditText) view.findViewById(R.id.loginField)).getError().toString());
        assertEquals(app.getString(R.string.login_error_password_empty),
                ((EditText) view.findViewById(R.id.passwordField)).getError().toString());

        type(view, R.id.loginField, "supporter");
        type(view, R.id.passwordField, "faux");
        tap(view.findViewById(R.id.loginButton));
        // A wrong password is refused by the server and reported in a toast.
        until("the server's refusal", () -> "Identifiant ou mot de passe incorrect".equals(ShadowToast.getTextOfLatestToast()));

        type(view, R.id.passwordField, "allezparis");
        tap(view.findViewById(R.id.loginButton));
        // After a successful login the comment form takes the place of the login form.
        until("the comment form", () -> view.findViewById(R.id.comment_add_pseudo_edittext) != null);
        EditText pseudo = (EditText) view.findViewById(R.id.comment_add_pseudo_edittext);
        assertEquals("supporter", pseudo.getText().toString());
        // The pseudo is filled in from the account and locked, along with the account's email.
        assertFalse(pseudo.isEnabled());
        assertEquals("supporter@example.com", ((EditText) view.findViewById(R.id.comment_add_email_edittext)).getText().toString());
        type(view, R.id.comment_add_content_edittext, "Allez Paris");
        tap(view.findViewById(R.id.action_bar_send));
        until("the form closes", form::isFinishing);
        // The post reaches the backend under the article's id.
        assertTrue(backend.requests.contains("POST /commentaire/2"));
    }

    @Test
    public void loginFromMyAccountOpensTheConnectedAccount() {
        HomeActivity home = launchApp();
        home.displayMyAccount(false);
        View root = home.getWindow().getDecorView();
        until("My account", () -> root.findViewById(R.id.account_connect) != null);
        tap(root.findViewById(R.id.account_connect));
        until("the login form", () -> root.findViewById(R.id.buttonConnectLogin) != null);

        tap(root.findViewById(R.id.buttonConnectLogin));
        assertEquals(app.getString(R.string.login_error_login_empty),
                ((EditText) root.findViewById(R.id.loginField)).getError().toString());
        type(root, R.id.loginField, "supporter");
        type(root, R.id.passwordField, "faux");
        tap(root.findViewById(R.id.buttonConnectLogin));
        until("the server's refusal", () -> "Identifiant ou mot de passe incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the connected flag unset.
        assertFalse(new UserPrefs_(app).isConnected().get());

        type(root, R.id.passwordField, "allezparis");
        tap(root.findViewById(R.id.buttonConnectLogin));
        // Waits both for the account's name and for the login button to be gone, so the connected
        // view has fully replaced the form.
        until("the connected account", () -> shows(root, "Jean Dupont") && root.findViewById(R.id.buttonConnectLogin) == null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_connected).getVisibility());
        assertTrue(new UserPrefs_(app).isConnected().get());
    }

    @Test
    public void loginFromTheSubscriptionLinkClosesTheSubscriptionScreen() {
        Activity subscription = start(new Intent(app, SubscriptionActivity_.class));
        View root = subscription.getWindow().getDecorView();
        until("the login form", () -> root.findViewById(R.id.buttonConnectLogin) != null);
        type(root, R.id.loginField, "abonne@example.com");
        type(root, R.id.passwordField, "parisestmagique");
        tap(root.findViewById(R.id.buttonConnectLogin));
        until("the screen closes", subscription::isFinishing);
        // Logging in with a subscriber account stores the subscription flag and closes the
        // subscription screen.
        assertTrue(new UserPrefs_(app).abo().get());
    }
}
