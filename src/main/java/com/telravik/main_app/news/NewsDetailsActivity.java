/*
 * Shows one news article, chosen by the opening intent's "id" extra, and lets a signed-in user
 * post a comment on it. onCreate wires the views, shows a non-cancelable progress dialog and asks
 * NewsDetailsViewModel to load the article. The view model reports back through SuccessInterface:
 * onResponse fills the views, handleError shows a server message, and onSearchResults receives the
 * outcome of a posted comment. The progress field holds whichever dialog was shown last, and each
 * callback dismisses it.
 */
package com.telravik.main_app.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.squareup.picasso.Picasso;

/**
 * Registered as the view model's navigator in onCreate. The view model holds it only through a
 * WeakReference, so it does not keep this activity alive.
 */
public class NewsDetailsActivity extends AppCompatActivity implements SuccessInterface {
    private NewsDetailsViewModel viewModel;
    private ImageView image, exit, images, searchBtn, sendComment;
    private TextView content, comments, likes, title;
    private RecyclerView commentsRecycler;
    private ProgressDialog progress;
    /**
     * Read from the intent before getData runs; getStringExtra gives null when the "id" extra is
     * absent.
     */
    private String articleID;
    private EditText commentEt;
    /**
     * Taken from NewsDetailsResponse.getInstance(), the same call the view model uses for
     * allNewsResponse. The callbacks read article data and messages from this object, not from
     * their arguments.
     */
    private NewsDetailsResponse detailsResponse;
    /**
     * Stays null until the article loads successfully; onSearchResults checks it to decide where a
     * new comment goes.
     */
    private CommentsAdapter commentsAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);
        getWindow().getDecorView().clearFocus();

        image = this.findViewById(R.id.image);
        images = this.findViewById(R.id.images);
        content = this.findViewById(R.id.content);
        comments = this.findViewById(R.id.comments);
        likes = this.findViewById(R.id.likes);
        title = this.findViewById(R.id.title);
        commentEt = this.findViewById(R.id.commentEt);
        exit = this.findViewById(R.id.exit);
        searchBtn = this.findViewById(R.id.searchBtn);
        // Both the search button and the exit button just finish this screen, returning to the
        // activity that opened it.
        searchBtn.setOnClickListener(view -> {
            finish();
        });
        exit.setOnClickListener(view -> {
            finish();
        });
        sendComment = this.findViewById(R.id.postComment);
        sendComment.setOnClickListener(view -> {
            // Empty text does nothing: no request and no dialog. Text of only spaces is not empty
            // and is sent.
            if (!commentEt.getText().toString().isEmpty()) {
                SharedPreferences preferences = PreferenceManager.getLoginPreferences(this);
                // A missing token in the login preferences means no signed-in user, so the sign-in
                // prompt is shown instead of sending.
                String token = preferences.getString("token", null);
                if (token != null) {
                    // This replaces the progress field, so the callback for this request cancels
                    // the sending dialog, not the loading one.
                    progress = new ProgressDialog(this, getString(R.string.sending));
                    progress.setCancelable(false);
                    progress.show();
                    // The article id is the one this screen was opened with, so a comment can be
                    // sent even when the article itself did not load.
                    viewModel.sendComment(commentEt.getText().toString(), articleID, "comment", token);
                } else {
                    showShouldLogin(getString(R.string.should_login));
                }
            }
        });
        commentsRecycler = this.findViewById(R.id.commentsRecycler);
        detailsResponse = NewsDetailsResponse.getInstance();

        articleID = getIntent().getStringExtra("id");
        // ViewModelProviders.of(this) returns the same view model across configuration changes, so
        // init and setNavigator run again on each onCreate and point the callbacks at the current
        // activity.
        viewModel = ViewModelProviders.of(this).get(NewsDetailsViewModel.class);
        // init must run before sendComment, because sendComment's onNext writes into
        // sendCommentResponse, which only init assigns.
        viewModel.init();
        viewModel.setNavigator(this);
        progress = new ProgressDialog(this, getString(R.string.loading));
        progress.setCancelable(false);
        progress.show();
        // The load starts last, after setNavigator, so its result has a navigator to reach.
        viewModel.getData(articleID);

    }

    /**
     * Non-cancelable prompt: OK closes it and opens sign-in, No only closes it, and clicks on any
     * other view id do nothing.
     */
    private void showShouldLogin(String message) {
        ShouldLoginDialog dialog = new ShouldLoginDialog(this, message);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.button_ok) {
                    dialog.cancel();
                    goLogin();

                } else if (v.getId() == R.id.button_no) {
                    dialog.cancel();
                }
            }
        });

    }

    /**
     * Starts sign-in on top of this screen without finishing it, so going back returns here.
     */
    private void goLogin() {
        Intent signInIntent = new Intent(this, SignInActivity.class);
        startActivity(signInIntent);
    }

    /**
     * Called on the main thread by getData's observer with true when the server's error code
     * equals Constants.NOERROR. On false, only the progress dialog is dismissed and the views keep
     * their layout defaults.
     */
    @Override
    public void onResponse(boolean isSuccess) {
        if (progress != null) {
            progress.cancel();
        }
        if (isSuccess) {
            title.setText(detailsResponse.getData().getTitle());
            content.setText(detailsResponse.getData().getBody());
            // An empty featured-image URL skips both loads. Otherwise the same URL is loaded into
            // image and images, with banner_small shown until it arrives.
            if (!detailsResponse.getData().getFeaturedImage().isEmpty()) {
                Picasso.get().load(detailsResponse.getData().getFeaturedImage()).placeholder(getResources().getDrawable(R.drawable.banner_small)).into(image);
                Picasso.get().load(detailsResponse.getData().getFeaturedImage()).placeholder(getResources().getDrawable(R.drawable.banner_small)).into(images);

            }
            commentsAdapter = new CommentsAdapter(this, detailsResponse.getData().getComments());

            // Shows the server's total, not the size of the comment list, and onSearchResults
            // never changes this count.
            comments.setText(String.valueOf(detailsResponse.getData().getTotalComments()));
            commentsRecycler.setLayoutManager(new LinearLayoutManager(this));
            commentsRecycler.setAdapter(commentsAdapter);
            // The likes view shows the article's reads count.
            likes.setText(String.valueOf(detailsResponse.getData().getReads()));
        }
    }

    /**
     * Shared by all three requests. Even when sendComment failed, the message comes from the
     * details response, not from sendCommentResponse; when that message is null, only the progress
     * dialog is dismissed.
     */
    @Override
    public void handleError(Throwable throwable) {
        if (progress != null) {
            progress.cancel();
        }
        if (detailsResponse != null && detailsResponse.getMessage() != null) {
            showError(detailsResponse.getMessage(), getString(R.string.ok));
        }

    }


    /**
     * Cancelable, unlike the progress and sign-in dialogs, so the back key dismisses it.
     */
    private void showError(String message, String button) {
        ErrorDialog dialog = new ErrorDialog(this, message, button);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Receives sendComment's outcome: true when sendCommentResponse's error equals
     * Constants.NOERROR. On success it builds a CommentsBean from the server's reply held in
     * viewModel.sendCommentResponse.
     */
    @Override
    public void onSearchResults(boolean isSuccess) {
        if (progress != null) {
            progress.cancel();
        }
        if(isSuccess) {
            // Nothing is added when the article data never loaded.
            if (detailsResponse.getData() != null) {
                if (commentsAdapter != null) {
                    NewsDetailsResponse.DataBean.CommentsBean bean = new NewsDetailsResponse.DataBean.CommentsBean();
                    // The comment text shown is the one the server stored.
                    bean.setComment(viewModel.sendCommentResponse.getData().getComment());
                    // The reply carries the article id as a string; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException here.
                    bean.setArticleId(Integer.parseInt(viewModel.sendCommentResponse.getData().getArticleId()));
                    bean.setId(viewModel.sendCommentResponse.getData().getId());
                    NewsDetailsResponse.DataBean.CommentsBean.UserBean userBean = new NewsDetailsResponse.DataBean.CommentsBean.UserBean();
                    userBean.setAvatar(viewModel.sendCommentResponse.getData().getUser().getAvatar());
                    userBean.setName(viewModel.sendCommentResponse.getData().getUser().getName());

                    bean.setUser(userBean);
                    // Appended at the end of the adapter's list; notifyDataSetChanged then rebinds
                    // every row.
                    commentsAdapter.arrayList.add(bean);
                    commentsAdapter.notifyDataSetChanged();
                } else {
                    NewsDetailsResponse.DataBean.CommentsBean bean = new NewsDetailsResponse.DataBean.CommentsBean();
                    bean.setComment(viewModel.sendCommentResponse.getData().getComment());
                    bean.setArticleId(Integer.parseInt(viewModel.sendCommentResponse.getData().getArticleId()));
                    bean.setId(viewModel.sendCommentResponse.getData().getId());
                    NewsDetailsResponse.DataBean.CommentsBean.UserBean userBean = new NewsDetailsResponse.DataBean.CommentsBean.UserBean();
                    userBean.setAvatar(viewModel.sendCommentResponse.getData().getUser().getAvatar());
                    userBean.setName(viewModel.sendCommentResponse.getData().getUser().getName());

                    bean.setUser(userBean);
                    // With no adapter yet, the comment goes into the article data's own comment
                    // list, and a new adapter is built over that list.
                    detailsResponse.getData().getComments().add(bean);
                    commentsAdapter = new CommentsAdapter(this, detailsResponse.getData().getComments());

                }
            }
        }else{
            // On failure the server's message appears in the sign-in prompt, whose OK button opens
            // sign-in.
            showShouldLogin(viewModel.sendCommentResponse.getMessage());
        }
    }
}
