/*
 * Robolectric tests of comments and replies on ad 1's details screen. A signed-in user adds,
 * shows, replies to and deletes comments, and each step is checked against both the stub server's
 * comments list and the RecyclerView adapters. Empty text sends nothing, a reply that failed
 * offline is sent again on retry, and signing out on the screen brings the login prompt. The last
 * test seeds comments and replies from two users. It checks that a row rebound after a delete
 * shows the default picture, not the deleted row's avatar.
 */
package com.telravik.main_app.car_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: comments and replies on an ad: add, show all, delete; empty text sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void signedInUserCommentsRepliesAndDeletesBoth() {
        Backend.signIn(RuntimeEnvironment.getApplication(), "0551000003");
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        DetailsScreens.open(activity, 1);
        // The comment list is fetched once; its adapter and children are read after each action.
        RecyclerView comments = DetailsScreens.view(activity, R.id.comment_recyclerView);

        ((EditText) DetailsScreens.view(activity, R.id.comment_ET)).setText("سيارة نظيفة");
        DetailsScreens.click(DetailsScreens.view(activity, R.id.add_comment));
        // Waits for the adapter to hold the new comment; the server's first entry then has the
        // typed text and the input field is cleared.
        Backend.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        JsonObject comment = server.state().comments().get(0);
        assertEquals("سيارة نظيفة", comment.get("comment").getAsString());
        assertEquals("", DetailsScreens.text(activity, R.id.comment_ET));

        DetailsScreens.click(DetailsScreens.view(activity, R.id.show_all_comments));
        // The first show_all_comments click makes the list visible; a second click later hides it.
        assertEquals(View.VISIBLE, comments.getVisibility());
        Backend.idleUntil(() -> comments.getChildCount() == 1);
        View row = comments.getChildAt(0);
        assertEquals("سيارة نظيفة", ((TextView) row.findViewById(R.id.reply_body)).getText().toString());

        // Tapping the comment card opens its reply input and reply list.
        DetailsScreens.click(row.findViewById(R.id.comment_card));
        ((EditText) row.findViewById(R.id.reply_ET)).setText("السعر قابل للتفاوض؟");
        DetailsScreens.click(row.findViewById(R.id.add_reply));
        RecyclerView replies = row.findViewById(R.id.replies_layout);
        Backend.idleUntil(() -> replies.getAdapter().getItemCount() == 1 && replies.getChildCount() == 1);
        // The reply is stored second, and its reply_to is the comment's id.
        assertEquals(comment.get("id").getAsInt(), server.state().comments().get(1).get("reply_to").getAsInt());
        assertEquals("السعر قابل للتفاوض؟",
                ((TextView) replies.getChildAt(0).findViewById(R.id.reply_body)).getText().toString());

        ((EditText) row.findViewById(R.id.reply_ET)).setText("نعم");
        DetailsScreens.click(row.findViewById(R.id.add_reply));
        Backend.idleUntil(() -> replies.getAdapter().getItemCount() == 2 && replies.getChildCount() == 2);
        // The newest reply is drawn first, so child 1 is the older one; keeping its View lets it
        // be clicked after the rows shift.
        View older = replies.getChildAt(1);
        DetailsScreens.click(replies.getChildAt(0).findViewById(R.id.reply_delete));
        // Deleting the newer reply leaves two server entries: the comment and the older reply.
        Backend.idleUntil(() -> server.state().comments().size() == 2 && replies.getAdapter().getItemCount() == 1);
        DetailsScreens.click(older.findViewById(R.id.reply_delete));
        Backend.idleUntil(() -> server.state().comments().size() == 1 && replies.getAdapter().getItemCount() == 0);

        // Deleting the comment empties both the server and the adapter.
        DetailsScreens.click(comments.getChildAt(0).findViewById(R.id.reply_delete));
        Backend.idleUntil(() -> server.state().comments().isEmpty() && comments.getAdapter().getItemCount() == 0);

        DetailsScreens.click(DetailsScreens.view(activity, R.id.show_all_comments));
        assertEquals(View.GONE, comments.getVisibility());
    }

    @Test
    public void emptyCommentOrReplySendsNothingAndAGuestIsAskedToLogIn() {
        // Seeds one existing comment by user 2 on ad 1 before launch, so the screen loads it as
        // row 0.
        JsonObject old = new JsonObject();
        old.addProperty("id", 5001);
        old.addProperty("user_id", 2);
        old.addProperty("ad_id", 1);
        old.addProperty("comment", "كم الممشى؟");
        old.addProperty("comment_type", "comment");
        old.addProperty("created_at", "2026-01-02 10:00:00");
        server.state().comments().add(old);
        Backend.signIn(RuntimeEnvironment.getApplication(), "0551000003");
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        DetailsScreens.open(activity, 1);

        // Pressing add with an empty comment field must send nothing.
        DetailsScreens.click(DetailsScreens.view(activity, R.id.add_comment));
        DetailsScreens.click(DetailsScreens.view(activity, R.id.show_all_comments));
        RecyclerView comments = DetailsScreens.view(activity, R.id.comment_recyclerView);
        Backend.idleUntil(() -> comments.getChildCount() == 1);
        View row = comments.getChildAt(0);
        DetailsScreens.click(row.findViewById(R.id.comment_card));
        // An empty reply also sends nothing, and since the user is signed in, no login prompt
        // appears.
        DetailsScreens.click(row.findViewById(R.id.add_reply));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.state().comments().size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);

        // a reply tried offline is sent as that reply on retry
        ((EditText) row.findViewById(R.id.reply_ET)).setText("نعم متاحة");
        // The press runs while the backend is offline; the OK button in the error dialog retries
        // once the backend is back.
        Backend.offline(() -> DetailsScreens.click(row.findViewById(R.id.add_reply)));
        DetailsScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        Backend.idleUntil(() -> server.state().comments().size() == 2);
        // The retried reply points at the seeded comment 5001.
        assertEquals(5001, server.state().comments().get(1).get("reply_to").getAsInt());

        // signed out on the same screen: the comment is not sent and the prompt shows
        PreferenceManager.getLoginPreferencesEditor(activity).clear().commit();
        ((EditText) DetailsScreens.view(activity, R.id.comment_ET)).setText("تعليق");
        DetailsScreens.click(DetailsScreens.view(activity, R.id.add_comment));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        assertEquals(2, server.state().comments().size());
    }

    @Test
    public void aRowReboundToACommenterWithoutAvatarShowsTheDefaultPicture() {
        // Gives user 2 an avatar equal to ad 1's featured image, so that user's rows load a real
        // picture.
        server.state().user(2).addProperty("avatar", server.state().ad(1).get("featured_image").getAsString());
        // comments of users 3 then 2 (the newest first on screen), then replies to user 3's
        for (int i = 0; i < 4; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 5000 + i);
            // i % 2 alternates users: i=0 gives comment 5000 by user 3, i=1 comment 5001 by user
            // 2, i=2 reply 5002 by user 3 and i=3 reply 5003 by user 2, both replies to 5000.
            c.addProperty("user_id", 3 - i % 2);
            c.addProperty("ad_id", 1);
            c.addProperty("comment", (i < 2 ? "تعليق " : "رد ") + (3 - i % 2));
            c.addProperty("comment_type", i < 2 ? "comment" : "reply");
            c.addProperty("created_at", "2026-01-02 10:00:00");
            if (i >= 2) {
                c.addProperty("reply_to", 5000);
            }
            server.state().comments().add(c);
        }
        Backend.signIn(RuntimeEnvironment.getApplication(), "0551000002");
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        DetailsScreens.open(activity, 1);
        DetailsScreens.click(DetailsScreens.view(activity, R.id.show_all_comments));
        RecyclerView comments = DetailsScreens.view(activity, R.id.comment_recyclerView);
        // Row 0 is user 2's newer comment, so its picture must load before the delete.
        Backend.idleUntil(() -> comments.getChildCount() == 2 && picture(comments) != R.drawable.comment_def_pc);

        // the avatar's row is deleted; the other commenter's row shows the default picture
        DetailsScreens.click(comments.getChildAt(0).findViewById(R.id.reply_delete));
        Backend.idleUntil(() -> server.state().comments().size() == 3 && comments.getChildCount() == 1);
        assertEquals("تعليق 3", ((TextView) comments.getChildAt(0).findViewById(R.id.reply_body)).getText().toString());
        // The rebound row must show comment_def_pc, not the avatar left from the deleted row.
        assertEquals(R.drawable.comment_def_pc, picture(comments));

        // the same among its replies
        DetailsScreens.click(comments.getChildAt(0).findViewById(R.id.comment_card));
        RecyclerView replies = comments.getChildAt(0).findViewById(R.id.replies_layout);
        // Reply 5003 by user 2 is drawn first and carries the avatar until deleted.
        Backend.idleUntil(() -> replies.getChildCount() == 2 && picture(replies) != R.drawable.comment_def_pc);
        DetailsScreens.click(replies.getChildAt(0).findViewById(R.id.reply_delete));
        Backend.idleUntil(() -> server.state().comments().size() == 2 && replies.getChildCount() == 1);
        assertEquals("رد 3", ((TextView) replies.getChildAt(0).findViewById(R.id.reply_body)).getText().toString());
        // The remaining reply by user 3 must show the default picture.
        assertEquals(R.drawable.comment_def_pc, picture(replies));
    }

    /** The resource the first row's picture came from; 0 while it has none. */
    private static int picture(RecyclerView list) {
        ImageView pic = list.getChildAt(0).findViewById(R.id.reply_pic);
        // Returns the drawable's source resource id, or 0 while the image has no drawable.
        return pic.getDrawable() == null ? 0 : shadowOf(pic.getDrawable()).getCreatedFromResId();
    }
}
