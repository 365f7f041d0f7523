/*
 * Tests the discover tab and the video player page under Robolectric against a local TestServer,
 * whose address is read from the "hainotefit.server" system property. Results arrive
 * asynchronously, so await keeps running the main looper and sleeping briefly until a condition
 * holds or it gives up. To force failures, tests point the property at an unreachable loopback
 * port or at a throwaway HttpServer with a malformed body; tearDown puts the TestServer address
 * back. titles reads the adapter's private list by reflection, and find searches a view tree for a
 * TextView by its text.
 */
package com.tormeria.module.over;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormeria.module.over.sdk.HotRecycleAdapter;
import com.tormeria.module.over.sdk.PlayActivity;
import com.tormeria.module.over.sdk.PlayManager;
import com.tormeria.module.over.sdk.VideoFragment;
import com.tormeria.module.over.sdk.data.VideoBean;
import com.tormeria.module.over.view.DiscoverFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;
import com.tormeria.host.TestServer;

/** J36: discover tab search results from the video site, load more, retry, and the player page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverVideoTest {
    /**
     * Base URL of the shared test server, kept so the property can be restored after a test
     * changes it.
     */
    private String address;

    @Before
    public void setUp() {
        address = TestServer.get().url();
    }

    @After
    public void tearDown() {
        // Rewritten after every test, so a test that aimed the property elsewhere leaves it
        // pointing at the test server again.
        System.setProperty("hainotefit.server", address);
    }

    @Test
    public void discoverTabSearchesLoadsMorePerTabAndOpensPlayer() {
        // A bare FragmentActivity hosts the fragment in android.R.id.content; commitNow attaches
        // it synchronously, so its views exist when the tabs are looked up.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DiscoverFragment()).commitNow();
        // tab waits until DiscoverFragment has created that many child fragments. Each of the
        // first two tabs loads four results from its own query.
        VideoFragment fitness = tab(activity, 0);
        VideoFragment running = tab(activity, 1);
        await(() -> titles(fitness).size() == 4 && titles(running).size() == 4);
        assertEquals("Full body workout in 20 minutes", titles(fitness).get(0));

        // Load more continues this tab's own query, whichever tab answered last.
        ((SmartRefreshLayout) fitness.requireView().findViewById(R.id.hot_refresh)).autoLoadMore(0);
        // autoLoadMore(0) starts a load more with no delay. Only the fitness tab grows, from 4 to
        // 6 titles, and the running tab stays at 4.
        await(() -> titles(fitness).size() == 6);
        assertEquals("HIIT cardio, no equipment", titles(fitness).get(4));
        assertEquals(4, titles(running).size());

        RecyclerView list = fitness.requireView().findViewById(R.id.hot_recycle);
        // A tall measure and layout make the RecyclerView create its row views, so getChildAt(1)
        // exists before its image is clicked.
        list.measure(1000, 20000);
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(1).findViewById(R.id.video_img).performClick();
        // The shadow records the intent that the row click started. It names PlayActivity and
        // carries the row's VideoBean under "videoBean".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fit001", ((VideoBean) started.getSerializableExtra("videoBean")).getVideoId());
    }

    @Test
    public void loadMoreWithoutCursorAndRetryAfterError() throws IOException {
        // Points the server at port 9 on the loopback address, so the yoga tab's request fails and
        // its error view becomes visible.
        System.setProperty("hainotefit.server", "http://127.0.0.1:9/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment yoga = VideoFragment.create("Yoga");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, yoga).commitNow();
        View error = yoga.requireView().findViewById(R.id.error_show);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The player page shows its error and the player's own when the site is unreachable, and
        // when the stream list is not a list.
        assertPlayerPageFails();
        // Port 0 lets the system pick a free port, which is read back for the property. Every path
        // gets a 200 whose JSON has a string where the stream list would be; sendResponseHeaders
        // is given the body length before the body is written.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", ex -> {
            byte[] body = "{\"hasSoundVideo\":\"none\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        site.start();
        System.setProperty("hainotefit.server", "http://127.0.0.1:" + site.getAddress().getPort() + "/");
        assertPlayerPageFails();
        // stop(0) closes the server at once, without waiting for open exchanges.
        site.stop(0);

        // The property is restored before the retry click, so the retry loads four results from
        // the test server and hides the error view.
        System.setProperty("hainotefit.server", address);
        yoga.requireView().findViewById(R.id.retry).performClick();
        await(() -> titles(yoga).size() == 4);
        assertEquals(View.GONE, error.getVisibility());

        // Four results fit one page, so there is no cursor: load more asks for nothing.
        ((SmartRefreshLayout) yoga.requireView().findViewById(R.id.hot_refresh)).autoLoadMore(0);
        // A single idle is enough here because no request is expected; the title count stays at 4.
        idle();
        assertEquals(4, titles(yoga).size());
    }

    @Test
    public void playerSwitchesResolutionAndRelatedListIsReplaced() {
        // Collects the shadow of each MediaPlayer as it is created; the last one is the player
        // currently in use.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a 95000 ms duration and a 10 ms preparation delay, so players
        // can prepare and start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VideoBean bean = new VideoBean();
        bean.setVideoId("fit001");
        bean.setTitle("Full body workout in 20 minutes");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent().putExtra("videoBean", bean)).setup();
        PlayActivity activity = controller.get();
        LinearLayout related = activity.findViewById(R.id.play_next_video_list);
        ViewGroup player = PlayManager.getInstance().getVideoPlayerView();
        // Waits for five related rows, a "720p" choice in the player and playback. The first
        // player streams the 360p file for fit001 from the test server.
        await(() -> related.getChildCount() == 5 && find(player, "720p") != null && PlayManager.getInstance().isPlaying());
        assertEquals(DataSource.toDataSource(address + "video/stream/fit001_360p.wav"), last(players).getDataSource());

        // Choosing 720p makes a new player whose source is the 720p file.
        find(player, "720p").performClick();
        await(() -> PlayManager.getInstance().isPlaying());
        assertEquals(DataSource.toDataSource(address + "video/stream/fit001_720p.wav"), last(players).getDataSource());

        // A related video replaces the list instead of adding to it, with the description folded.
        View desc = activity.findViewById(R.id.play_desc);
        // Clicking the description arrow unfolds the description. Picking a related video switches
        // to fit002 and leaves six rows rather than eleven, with the description folded again.
        activity.findViewById(R.id.play_desc_img).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        related.getChildAt(0).performClick();
        await(() -> "fit002".equals(PlayManager.getInstance().getVideoId()) && related.getChildCount() == 6);
        // An extra idle after the wait checks that no rows are appended later.
        idle();
        assertEquals(6, related.getChildCount());
        assertEquals(View.GONE, desc.getVisibility());
        activity.findViewById(R.id.play_desc_img).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        // The activity is run through pause, stop and destroy before the player view held by
        // PlayManager is checked.
        controller.pause().stop().destroy();
        // The singleton no longer holds the destroyed activity through the player view.
        View kept = PlayManager.getInstance().getVideoPlayerView();
        assertTrue(kept == null || kept.getContext() != activity);
    }

    /**
     * Opens PlayActivity for fit001 against whatever server the property names, waits until both
     * the page's error view and the player's error layout are visible, then destroys the activity
     * so the next attempt starts fresh.
     */
    private static void assertPlayerPageFails() {
        VideoBean bean = new VideoBean();
        bean.setVideoId("fit001");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent().putExtra("videoBean", bean)).setup();
        View pageError = controller.get().findViewById(R.id.video_error_show);
        View playerError = PlayManager.getInstance().getVideoPlayerView().getErrorLayout();
        await(() -> pageError.getVisibility() == View.VISIBLE && playerError.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    private static VideoFragment tab(FragmentActivity activity, int index) {
        await(() -> childFragments(activity).size() > index);
        return (VideoFragment) childFragments(activity).get(index);
    }

    /**
     * Runs the looper first so pending fragment work is done. Fragment 0 of the activity is the
     * DiscoverFragment, and its child fragments are the tabs.
     */
    private static List<Fragment> childFragments(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
    }

    /** Titles of the video rows (ad rows left out). */
    private static List<String> titles(VideoFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.hot_recycle);
        List<String> titles = new ArrayList<>();
        // Until the adapter is set the list is empty, so await keeps polling. A reflection failure
        // becomes an AssertionError that fails the test.
        if (list.getAdapter() instanceof HotRecycleAdapter) {
            try {
                java.lang.reflect.Field f = HotRecycleAdapter.class.getDeclaredField("videoBeans");
                f.setAccessible(true);
                for (Object o : (List<?>) f.get(list.getAdapter())) {
                    if (!((VideoBean) o).isAd()) {
                        titles.add(((VideoBean) o).getTitle());
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return titles;
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string;
     * contentEquals compares the CharSequence content, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test instead of throwing an index error when the list is empty.
     */
    private static <T> T last(List<T> list) {
        assertTrue(!list.isEmpty());
        return list.get(list.size() - 1);
    }

    /**
     * Each call moves the looper clock 500 ms and runs the tasks due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * At most 200 rounds of 500 ms looper time plus a 20 ms real sleep, which gives work on other
     * threads a chance to finish. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
