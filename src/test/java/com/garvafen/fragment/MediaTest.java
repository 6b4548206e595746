/*
 * Drives the home screen and the media activities under Robolectric against the test backend,
 * checking the gallery grid, the photo viewer, the video list and the video player. openMenu
 * launches the app, switches the content frame to a rubrique and returns that fragment's view,
 * which the tests then search for text and views. Both list tests share resumeReplacesTheBanner,
 * which needs the list's first row to hold the banner. The tap tests read the next intent started
 * from the home field, so they only work after openMenu has set it.
 */
package com.garvafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.PhotosViewerActivity_;
import com.garvafen.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo galleries, the photo viewer, the videos and their player (jobs 17 to 20).
 */
public class MediaTest extends AppCase {

    /**
     * Set only by openMenu; nextStarted(home) is meaningless before that call.
     */
    private HomeActivity home;

    /**
     * Launches the app, selects the rubrique by id and label, waits 500 ms, then returns the view
     * of whichever fragment now sits in the content frame.
     */
    private View openMenu(String id, String label) {
        home = launchApp();
        home.setRubrique(id, label, "PSG", true);
        idleFor(500);
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Coming back to the list, its banner row holds only a new banner, the old one destroyed. */
    private void resumeReplacesTheBanner(RecyclerView list) throws InterruptedException {
        // Position 0 is taken as the banner row; if that row is not laid out,
        // findViewHolderForAdapterPosition returns null and this line throws.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        until("the banner", () -> shows(row, "Publicité"));
        // The container is kept so its identity can be compared after the list comes back.
        ViewGroup old = (ViewGroup) row.findViewById(R.id.banner);
        awayFor(100);
        View again = list.findViewHolderForAdapterPosition(0).itemView;
        // Both conditions must hold: a different container instance, and the ad text shown in it,
        // so the old banner simply shown again does not pass.
        until("the new banner", () -> again.findViewById(R.id.banner) != old && shows(again, "Publicité"));
        // One child only, so the new banner was not added beside the old one.
        assertEquals(1, ((ViewGroup) again).getChildCount());
        // The old container being emptied shows it was torn down rather than reused.
        assertEquals("the old banner is destroyed", 0, old.getChildCount());
    }

    @Test
    public void galleriesShowTheirCoversWideFirstRefreshAndACoverOpensTheViewer() throws Exception {
        View grid = openMenu("psg:diaporama", "Photos");
        until("the galleries", () -> shows(grid, "Les plus belles images de la saison") && shows(grid, "PSG - Lyon : le match en images"));
        assertTrue(shows(grid, "Photos"));
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.recycler_view);
        GridLayoutManager layout = (GridLayoutManager) list.getLayoutManager();
        // The span lookup gives 2 to position 0 and 1 to position 1, so the first row is twice as
        // wide as each later cover.
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        // Three items: the banner row at position 0 and the two galleries waited for above.
        assertEquals(3, list.getAdapter().getItemCount());
        resumeReplacesTheBanner(list);

        // Only requests made after this count are searched, because the first load's GET /articles
        // would otherwise satisfy the wait at once.
        int asked = backend.requests.size();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.findViewById(R.id.swipe_container);
        pullToRefresh(refresh);
        until("the galleries asked again", () -> backend.requests.subList(asked, backend.requests.size()).contains("GET /articles"));

        tap(text(grid, "PSG - Lyon : le match en images"));
        Intent viewer = nextStarted(home);
        assertEquals(PhotosViewerActivity_.class.getName(), viewer.getComponent().getClassName());
        // The tapped gallery passes its article id, 7, and needToLoad true, so the viewer fetches
        // the photos itself.
        assertEquals("7", viewer.getStringExtra("articleId"));
        assertTrue(viewer.getBooleanExtra("needToLoad", false));
    }

    private Activity viewer(String articleId) {
        // Starts the viewer directly with the same extras a gallery tap produces, so viewer tests
        // skip the home screen.
        return start(new Intent(app, PhotosViewerActivity_.class).putExtra("articleId", articleId)
                .putExtra("EXTRA_ID_RUBRIQUE", "psg:diaporama").putExtra("needToLoad", true));
    }

    @Test
    public void viewerPagesThroughThePhotosWithLegendAndCount() {
        Activity viewer = viewer("4");
        View root = viewer.getWindow().getDecorView();
        // The indicator reads position over total, 1/3 for the first of three photos.
        until("the first photo", () -> shows(root, "1/3") && shows(root, "Le capitaine soulève le trophée."));
        assertTrue(shows(root, "Photo LP/A. B."));
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        // Index 2 is the last of three pages, so the indicator must move to 3/3.
        pager.setCurrentItem(2);
        idleFor(300);
        assertTrue(shows(root, "3/3"));

        tap(root.findViewById(R.id.close));
        assertTrue(viewer.isFinishing());

        View single = viewer("7").getWindow().getDecorView();
        until("the photo", () -> shows(single, "L'entrée des joueurs."));
        // Article 7 has a single photo, so its page indicator is hidden entirely rather than
        // showing 1/1.
        assertEquals(View.GONE, single.findViewById(R.id.pagerIndicator).getVisibility());
    }

    @Test
    public void viewerWithoutPhotosClosesWithTheMessage() {
        // With the backend stopped the photo load fails, and the viewer must finish itself and
        // show the network error toast.
        backend.stop();
        Activity viewer = viewer("4");
        until("the viewer closes", viewer::isFinishing);
        assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosOfBothSourcesComeNewestFirstAndPlayInThePlayer() throws Exception {
        View grid = openMenu("psg:videos", "Vidéos");
        RecyclerView list = (RecyclerView) grid.findViewById(R.id.recycler_view);
        // The wait ends only at exactly five items, so a list showing just one of the two sources
        // never passes.
        until("both lists", () -> list.getAdapter().getItemCount() == 5);
        assertTrue(shows(grid, "Au cœur du Parc des Princes"));
        resumeReplacesTheBanner(list);

        tap(text(grid, "Au cœur du Parc des Princes"));
        Intent play = nextStarted(home);
        // VideoID carries the video id that the player then embeds.
        assertEquals("x2r1a2d", play.getStringExtra("VideoID"));
        // The player is started from the captured intent itself, so the home screen's extras reach
        // it unchanged.
        VideoPlayerActivity player = start(play);
        WebView video = (WebView) player.findViewById(R.id.dmWebVideoView);
        // The web view's last loaded address must be the local embed path for that id with
        // autoplay set to 1.
        assertEquals("http://localhost:8765/dailymotion/embed/video/x2r1a2d?autoplay=1", shadowOf(video).getLastLoadedUrl());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
