/*
 * Runs the app's Dailymotion services from NetworkUtils against the local test server, then checks
 * the upload dialogs. The upload test chains the calls in the order the API needs: token, upload
 * URLs, file upload, progress check, publishing, title update, and finally the app's own video
 * fetch and a database read to find the new video. Answer holds each asynchronous result so the
 * next call can use it. The second test drives the pick dialog's two buttons and the progress
 * dialog's counter inside a bare activity.
 */
package com.garvafen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.base.GarvaFenPickDialog;
import com.garvafen.base.GarvaFenPickDialog_;
import com.garvafen.base.GarvaFenProgressBarDialogFragment;
import com.garvafen.base.GarvaFenProgressBarDialogFragment_;
import com.garvafen.events.data.DataVideosEvent;
import com.garvafen.events.info.InfoDMVideosEvent;
import com.garvafen.models.Video;
import com.garvafen.models.parsing.ParsingDMOauth;
import com.garvafen.models.parsing.ParsingDMPostVideo;
import com.garvafen.models.parsing.ParsingDMRefreshState;
import com.garvafen.models.parsing.ParsingDMUpload;
import com.garvafen.models.parsing.ParsingDMUrlUpload;
import com.garvafen.models.utils.DatabaseReadUtils_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The Dailymotion upload calls of the app's services, and the upload's dialogs (job 32).
 */
public class DailymotionUploadTest extends AppCase {

    /**
     * The server returns full upload and progress URLs; cutting this prefix off leaves the
     * relative paths that the upload services take.
     */
    private static final String API = "http://localhost:8765/dailymotion/";

    /** What one asynchronous call answers. */
    private static class Answer<T> implements Callback<T> {
        /**
         * Holds the body of a successful call; null means no answer has arrived yet.
         */
        final AtomicReference<T> result = new AtomicReference<>();

        @Override
        public void success(T t, Response response) {
            result.set(t);
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed call raises an assertion error instead of leaving the result empty.
            throw new AssertionError(error);
        }

        T get() {
            // A null body cannot be told apart from no answer, so get keeps waiting in that case
            // too.
            until("the answer", () -> result.get() != null);
            return result.get();
        }
    }

    @Test
    public void videoIsUploadedPublishedAndThenListed() throws Exception {
        NetworkUtils network = NetworkUtils_.getInstance_(app);
        // The token comes back synchronously, and its access token authorizes each later call.
        ParsingDMOauth oauth = network.mDailymotionService.getToken("password", "dm-garvafen", "dm-s3cr3t", "garvafen", "dm-password");

        Answer<ParsingDMUrlUpload> urls = new Answer<>();
        network.mDailymotionService.getUrlUpload(oauth.getAccess_token(), urls);
        File file = new File(app.getCacheDir(), "but.mp4");
        // A file of 2048 zero bytes in the cache directory is what gets uploaded.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        Answer<ParsingDMUpload> upload = new Answer<>();
        // urls.get() waits for the upload URL, so the upload cannot start before that URL is
        // known.
        network.mDailymotionUploadService.uploadFile(new TypedFile("video/mp4", file),
                urls.get().getUpload_url().substring(API.length()), upload);
        upload.get();
        Answer<ParsingDMRefreshState> state = new Answer<>();
        network.mDailymotionRefreshUploadService.refreshState(urls.get().getProgress_url().substring(API.length()), state);
        // The progress URL must report the state done once the upload has finished.
        assertEquals("done", state.get().getState());

        Answer<ParsingDMPostVideo> posted = new Answer<>();
        // The URL from the upload answer is the one postVideo publishes.
        network.mDailymotionService.postVideo(oauth.getAccess_token(), upload.get().getUrl(), "PSG", "sport", true, false, posted);
        Answer<ParsingDMPostVideo> updated = new Answer<>();
        network.mDailymotionService.updateInfo(oauth.getAccess_token(), posted.get().getId(), "Le but de la victoire", "",
                "", "sport", "PSG", updated);
        // The title update must apply to the same video id that postVideo returned.
        assertEquals(posted.get().getId(), updated.get().getId());

        // The app's own fetch must finish, shown by its info event, before the database read
        // starts.
        network.getDMVideos(helper());
        events.await(InfoDMVideosEvent.class);
        DatabaseReadUtils_.getInstance_(app).getVideos(helper());
        boolean listed = false;
        for (Video video : events.await(DataVideosEvent.class).getVideos()) {
            // With |=, listed stays true once any video has the new title and is marked as from
            // Dailymotion.
            listed |= "Le but de la victoire".equals(video.getTitle()) && video.isDM();
        }
        assertTrue(listed);
    }

    @Test
    public void pickDialogHandsOnItsChoicesAndTheProgressDialogItsProgress() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GarvaFenPickDialog pick = GarvaFenPickDialog_.builder().build();
        AtomicReference<String> chosen = new AtomicReference<>();
        // Each listener records which button fired, so every click overwrites the previous value.
        pick.setListenerSelect(v -> chosen.set("select"));
        pick.setListenerTake(v -> chosen.set("take"));
        pick.show(activity.getSupportFragmentManager(), "pick");
        idleFor(100);
        View buttons = pick.getView();
        buttons.findViewById(R.id.btn_take).performClick();
        assertEquals("take", chosen.get());
        buttons.findViewById(R.id.btn_select).performClick();
        assertEquals("select", chosen.get());

        GarvaFenProgressBarDialogFragment progress = GarvaFenProgressBarDialogFragment_.builder().mMessage("Envoi").build();
        progress.show(activity.getSupportFragmentManager(), "progress");
        idleFor(100);
        // A new progress dialog starts at 0, and updateProgress sets the value that
        // getCurrentProgress returns.
        assertEquals(0, progress.getCurrentProgress());
        progress.updateProgress(42);
        assertEquals(42, progress.getCurrentProgress());
    }
}
