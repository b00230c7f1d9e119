/*
 * Tests car news under Robolectric with the backend restarted before each test. The drawer test
 * follows the path a user takes: drawer item to NewsActivity, then a tapped article to
 * NewsDetailsActivity. Each is built from the intent the previous screen started, and a signed-in
 * comment must show in the list and reach the server. Other tests check the brand, category and
 * search filters and paging on scroll. They also check that a new search or category restarts at
 * page one. The last two check the comment box: an article that failed to load gets the server's
 * error in a login dialog, and a guest or an empty comment sends nothing. count, titleAt and
 * scroll are the shared helpers.
 */
package com.telravik.main_app.news;

import static com.telravik.testing.Backend.idle;
import static com.telravik.testing.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Car news: the list from the drawer, its filters, and an article with its comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void drawerOpensNewsAndSignedInUserComments() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signing in after the activity is built still takes effect, because the comment is sent
        // much later from the article screen.
        Backend.signIn(main, "0559000001");
        main.findViewById(R.id.nav_car_news).performClick();
        // The drawer starts a separate activity, so the test builds NewsActivity itself from the
        // captured intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        RecyclerView list = news.findViewById(R.id.newsRecycler);
        // count is -1 until an adapter is set, so this waits for the four seeded articles rather
        // than an empty list.
        Backend.idleUntil(() -> count(list) == 4);
        assertEquals(2, count(news.findViewById(R.id.tagsRecycler)));
        assertEquals(3, count(news.findViewById(R.id.brandsRecycler)));
        assertEquals(2, count(news.findViewById(R.id.featuredRecycler)));
        assertEquals(4, count(news.findViewById(R.id.moreRecycler)));

        View row = row(list, 0);
        String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
        row.performClick();
        Intent details = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());

        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get();
        TextView shownTitle = article.findViewById(R.id.title);
        Backend.idleUntil(() -> title.contentEquals(shownTitle.getText()));
        RecyclerView comments = article.findViewById(R.id.commentsRecycler);
        // An adapter reporting zero, not -1, means the comment list is bound and empty before
        // posting.
        assertEquals(0, count(comments));

        ((EditText) article.findViewById(R.id.commentEt)).setText("خبر جميل");
        article.findViewById(R.id.postComment).performClick();
        Backend.idleUntil(() -> count(comments) == 1);
        TextView shown = row(comments, 0).findViewById(R.id.comment);
        assertEquals("خبر جميل", shown.getText().toString());
        // The newly stored comment is the last in the server's list; its article_id must match the
        // id extra, which the intent carries as a string.
        JsonObject stored = server.state().comments().get(server.state().comments().size() - 1);
        assertEquals("خبر جميل", stored.get("comment").getAsString());
        assertEquals(Integer.parseInt(details.getStringExtra("id")), stored.get("article_id").getAsInt());
    }

    @Test
    public void brandTagAndSearchWordFilterTheArticles() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.newsRecycler);
        Backend.idleUntil(() -> count(list) == 4);

        // a brand (tag 2, هيونداي) leaves its one article
        RecyclerView brands = news.findViewById(R.id.brandsRecycler);
        // The second brand row is the one tied to tag 2; a second tap on it clears the filter.
        row(brands, 1).performClick();
        Backend.idleUntil(() -> count(list) == 1);
        assertEquals("هيونداي النترا تحصد جائزة الأمان", titleAt(list, 0));
        row(brands, 1).performClick(); // unselects it again
        Backend.idleUntil(() -> count(list) == 4);

        // a category (2, نصائح) leaves its two articles
        RecyclerView categories = news.findViewById(R.id.tagsRecycler);
        // Categories react to a tap on the row's text view, not the row itself, unlike brands.
        row(categories, 1).findViewById(R.id.text).performClick();
        Backend.idleUntil(() -> count(list) == 2);
        row(categories, 1).findViewById(R.id.text).performClick();
        Backend.idleUntil(() -> count(list) == 4);

        // a search word
        ((EditText) news.findViewById(R.id.searchEt)).setText("باترول");
        // Here the search needs the button; setting the text alone does not filter.
        news.findViewById(R.id.searchBtn).performClick();
        Backend.idleUntil(() -> count(list) == 1);
        assertEquals("كيف تحافظ على محرك باترول", titleAt(list, 0));
    }

    @Test
    public void scrollingAddsPagesAndANewSearchOrCategoryStartsAtItsFirstPage() {
        // twelve more featured tips (category 2), older than the seed's four...
        for (int i = 0; i < 12; i++) {
            JsonObject extra = server.state().articles().get(1).deepCopy();
            extra.addProperty("id", 100 + i);
            extra.addProperty("title", "خبر إضافي " + i);
            extra.addProperty("featured", 1);
            extra.addProperty("updated_at", "2026-10-01 10:00:00");
            server.state().articles().add(extra);
        }
        // and the oldest, on page 2, which the server fails to send while its category is broken
        JsonObject broken = server.state().articles().get(1).deepCopy();
        broken.addProperty("id", 200);
        broken.addProperty("reads", 0);
        broken.addProperty("updated_at", "2026-09-01 10:00:00");
        broken.addProperty("category_id", "x");
        server.state().articles().add(broken);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.newsRecycler);
        // Seventeen articles at ten per page put ten on page one and seven on page two.
        Backend.idleUntil(() -> count(list) == 10);
        SearchNewsResponse shown = SearchNewsResponse.getInstance();
        assertEquals(5, NewsAdapter.switchData(shown).size());
        RecyclerView featured = news.findViewById(R.id.featuredRecycler);
        // At least fourteen featured articles exist (the seed's two plus the twelve added), so
        // index 13 exists and must carry the same title in the adapter's list as in the response.
        List<AllNewsResponse.DataBean.FeaturedArticlesBean> beans = ((FeaturedAdapter) featured.getAdapter()).switchData(shown);
        assertEquals(shown.getData().getFeaturedArticles().get(13).getTitle(),
                new Gson().toJsonTree(beans.get(13)).getAsJsonObject().get("title").getAsString());

        scroll(list); // page 2 fails; the next scroll asks for it again
        // The failed page shows an ErrorDialog, which is dismissed before the category is repaired
        // so the next scroll can ask again.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        ShadowDialog.getLatestDialog().dismiss();
        broken.addProperty("category_id", 2);
        scroll(list); // page 2 is added to page 1
        // Ten from page one plus seven from page two give seventeen.
        Backend.idleUntil(() -> count(list) == 17);
        scroll(list); // page 3 is empty: the list stays
        // An empty page still updates the meta's current page, which is the only sign the request
        // finished; the count stays seventeen.
        Backend.idleUntil(() -> "3".equals(shown.getMeta().getCurrentPage()));
        assertEquals(17, count(list));

        ((EditText) news.findViewById(R.id.searchEt)).setText("إضافي");
        news.findViewById(R.id.searchBtn).performClick();
        // The twelve extras match the word, so the new search starts at its first page of ten, and
        // one scroll adds the other two.
        Backend.idleUntil(() -> count(list) == 10);
        scroll(list);
        Backend.idleUntil(() -> count(list) == 12);
        row(news.findViewById(R.id.tagsRecycler), 1).findViewById(R.id.text).performClick();
        // Picking a category restarts at page one, so the list drops back to ten rows instead of
        // keeping twelve.
        Backend.idleUntil(() -> count(list) == 10);
    }

    @Test
    public void aCommentIsSentForAnArticleThatDidNotLoad() {
        Backend.signIn(RuntimeEnvironment.getApplication(), "0559000001");
        // No seeded article has id 99, so the article fails to load before the comment is tried.
        Intent intent = new Intent().putExtra("id", "99");
        intent.setClassName("com.telravik", NewsDetailsActivity.class.getName());
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        // The latest dialog right after setup is the loading one; the comment is tried only once
        // it has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.idleUntil(() -> !loading.isShowing());
        ((EditText) article.findViewById(R.id.commentEt)).setText("تعليق");
        article.findViewById(R.id.postComment).performClick();
        // For this signed-in user the server's not-found message comes back in the login dialog.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        assertEquals("العنصر غير موجود", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void guestIsAskedToSignInAndEmptyCommentSendsNothing() {
        Intent intent = new Intent().putExtra("id", "1");
        intent.setClassName("com.telravik", NewsDetailsActivity.class.getName());
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TextView title = article.findViewById(R.id.title);
        Backend.idleUntil(() -> title.getText().length() > 0);
        // The comment count and the latest dialog are recorded so both checks below can show that
        // nothing changed.
        int before = server.state().comments().size();
        Dialog loading = ShadowDialog.getLatestDialog();

        // empty: nothing is sent and nothing is asked
        article.findViewById(R.id.postComment).performClick();
        idle();
        // No new dialog and no request: an empty comment is dropped before the sign-in check.
        assertEquals(loading, ShadowDialog.getLatestDialog());

        // guest: the sign-in prompt, nothing sent
        ((EditText) article.findViewById(R.id.commentEt)).setText("تعليق زائر");
        article.findViewById(R.id.postComment).performClick();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ShouldLoginDialog);
        assertTrue(prompt.isShowing());
        assertEquals(before, server.state().comments().size());
    }

    /** A fling that the list stops at once: one scroll-state change to settling, one to idle. */
    private static void scroll(RecyclerView rv) {
        // Idling first lets any pending load finish, so the scroll-state changes reach a list that
        // is ready for the next page.
        idle();
        rv.smoothScrollBy(0, 200);
        rv.stopScroll();
    }

    /**
     * -1 without an adapter keeps waits for 0 or a row count from passing before the list is
     * bound.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Reads the title text of the row at that position, as Backend.row returns it.
     */
    private static String titleAt(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.title)).getText().toString();
    }
}
