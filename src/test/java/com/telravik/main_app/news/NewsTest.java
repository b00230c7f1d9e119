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

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Backend.signIn(main, "0559000001");
        main.findViewById(R.id.nav_car_news).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        RecyclerView list = news.findViewById(R.id.newsRecycler);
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
        assertEquals(0, count(comments));

        ((EditText) article.findViewById(R.id.commentEt)).setText("خبر جميل");
        article.findViewById(R.id.postComment).performClick();
        Backend.idleUntil(() -> count(comments) == 1);
        TextView shown = row(comments, 0).findViewById(R.id.comment);
        assertEquals("خبر جميل", shown.getText().toString());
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
        row(brands, 1).performClick();
        Backend.idleUntil(() -> count(list) == 1);
        assertEquals("هيونداي النترا تحصد جائزة الأمان", titleAt(list, 0));
        row(brands, 1).performClick(); // unselects it again
        Backend.idleUntil(() -> count(list) == 4);

        // a category (2, نصائح) leaves its two articles
        RecyclerView categories = news.findViewById(R.id.tagsRecycler);
        row(categories, 1).findViewById(R.id.text).performClick();
        Backend.idleUntil(() -> count(list) == 2);
        row(categories, 1).findViewById(R.id.text).performClick();
        Backend.idleUntil(() -> count(list) == 4);

        // a search word
        ((EditText) news.findViewById(R.id.searchEt)).setText("باترول");
        news.findViewById(R.id.searchBtn).performClick();
        Backend.idleUntil(() -> count(list) == 1);
        assertEquals("كيف تحافظ على محرك باترول", titleAt(list, 0));
    }

    @Test
    public void guestIsAskedToSignInAndEmptyCommentSendsNothing() {
        Intent intent = new Intent().putExtra("id", "1");
        intent.setClassName("com.telravik", NewsDetailsActivity.class.getName());
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TextView title = article.findViewById(R.id.title);
        Backend.idleUntil(() -> title.getText().length() > 0);
        int before = server.state().comments().size();
        Dialog loading = ShadowDialog.getLatestDialog();

        // empty: nothing is sent and nothing is asked
        article.findViewById(R.id.postComment).performClick();
        idle();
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

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static String titleAt(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.title)).getText().toString();
    }
}
