/*
 * Tests the news list and the single post screen against the stub server. It covers the first page
 * of ten posts, paging as the list scrolls to its end, a delayed retry after a failed load, the
 * toast for an unsuccessful reply, and the post text loaded by id.
 */
package com.pellenex.odiahoroscope;

import static com.pellenex.odiahoroscope.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.news_title)).getText().toString();
    }

    /**
     * Counts live Volley network dispatcher threads; each started request queue runs its own, so
     * an unchanged count shows that no new queue was made.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Opens the news screen and waits for the first page of ten posts.
     */
    private static RecyclerView news() {
        RecyclerView list = open(NewsAppActivity.class).findViewById(R.id.recycle_view);
        until(() -> count(list) == 10);
        return list;
    }

    @Test
    public void firstPageListsTenPostsAndARowOpensItsPost() {
        RecyclerView list = news();
        assertEquals("ଓଡ଼ିଶା ଖବର 1", title(list, 0));

        row(list, 0).performClick();
        Intent post = started();
        assertEquals(ActivityDetail.class.getName(), post.getComponent().getClassName());
        // The row's post id, title and picture travel as extras, and ActivityDetail fetches the
        // text by the id.
        assertEquals("101", post.getStringExtra("postId"));
        assertEquals("ଓଡ଼ିଶା ଖବର 1", post.getStringExtra("title"));
        assertEquals("http://odishareporter.in/wp-content/uploads/news101.jpg", post.getStringExtra("metaValue"));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPostsFromThoseHeld() {
        RecyclerView list = news();
        long dispatchers = dispatchers();
        // Five rows show: two rows down is short of the end, and nothing more is asked for
        layout(list);
        // Scrolling 200 pixels on the 400-pixel layout moves two rows off the top, so each row is
        // 100 pixels high.
        list.scrollBy(0, 200);
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        settle(300);
        // Real time passes and the count stays at ten, so no page request was made.
        assertEquals(10, count(list));

        // Bringing the last row into view asks for the next page, and ten more posts arrive.
        row(list, 9);
        until(() -> count(list) == 20);
        assertEquals("ଓଡ଼ିଶା ଖବର 11", title(list, 10));
        row(list, 19);
        // The third page adds five posts, bringing the list to 25 rows.
        until(() -> count(list) == 25);
        assertEquals("ଓଡ଼ିଶା ଖବର 25", title(list, 24));
        // The pages share the screen's request queue
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void aFailedLoadIsAskedForAgainAfterAPause() throws Exception {
        String posts = "http://m.odishareporter.in:11002/postHistory";
        // The post history endpoint answers 503 for this test.
        try (AutoCloseable server = failing(503, posts)) {
            open(NewsAppActivity.class);
            until(() -> hits(posts) == 1);
            settle(300);
            // No retry happens within 300 ms of real time; a one-second advance of the looper
            // clock then sends the second request.
            assertEquals(1, hits(posts));
            later(1);
            until(() -> hits(posts) == 2);
        }
    }

    @Test
    public void otherErrorMessageAsksToTryAgain() throws Exception {
        // A reply whose errorMessage is not the success value shows the toast and sets no adapter,
        // so the count stays at zero.
        try (AutoCloseable server = serve(Map.of("http://m.odishareporter.in:11002/postHistory", "{\"errorMessage\":\"Failed\"}"))) {
            RecyclerView list = open(NewsAppActivity.class).findViewById(R.id.recycle_view);
            until(() -> "Try Again!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, count(list));
        }
    }

    @Test
    public void postShowsTitlePictureAndItsText() {
        ActivityDetail screen = open(intent(ActivityDetail.class, "postId", "105", "title", "ଓଡ଼ିଶା ଖବର 5",
                "metaValue", "http://odishareporter.in/wp-content/uploads/news105.jpg"));
        TextView text = screen.findViewById(R.id.detail);
        // Polls until the fetched text arrives; the picture check needs only a drawable, which the
        // placeholder already provides.
        until(() -> text.getText().length() > 0);
        assertEquals("ଓଡ଼ିଶା ଖବର 5 ର ବିବରଣୀ।", text.getText().toString().trim());
        assertEquals("ଓଡ଼ିଶା ଖବର 5", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void unknownPostAsksToTryAgain() {
        // The stub does not know post 1, so the reply is not successful and only the toast shows.
        open(intent(ActivityDetail.class, "postId", "1", "title", "x", "metaValue", "http://odishareporter.in/x.jpg"));
        until(() -> "Try Again!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
