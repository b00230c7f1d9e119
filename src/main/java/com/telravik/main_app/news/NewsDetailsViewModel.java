/*
 * Runs the article screen's network requests with Retrofit and RxJava and reports each result to a
 * SuccessInterface navigator. Each request builds a fresh client, works on a new thread and
 * observes on the Android main thread, so the callbacks can touch views. onNext copies the reply's
 * fields into a response object held in a public field, where the activity reads them, then calls
 * the navigator with whether the error code equals Constants.NOERROR. onError passes the throwable
 * to handleError.
 */
package com.telravik.main_app.news;

import androidx.lifecycle.ViewModel;

import com.telravik.main_app.bank_request.ApiInterface;
import com.telravik.main_app.bank_request.RetrofitClient;
import com.telravik.models.Constants;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * As an androidx ViewModel it outlives activity recreation, so these fields keep their values
 * across rotations.
 */
public class NewsDetailsViewModel extends ViewModel {
    /**
     * Being weak, this does not keep the activity alive. getNavigator() returns null once the
     * activity is collected, and the callbacks below then tell no one.
     */
    private WeakReference<SuccessInterface> mNavigator;
    /**
     * Filled by getData; assigned here and again by init.
     */
    public NewsDetailsResponse allNewsResponse = NewsDetailsResponse.getInstance();
    public SearchNewsResponse searchNewsResponse;
    /**
     * Assigned only in init. sendComment's onNext writes into it, and the activity reads the
     * posted comment and failure message from it.
     */
    public SendCommentResponse sendCommentResponse;


    public void init() {
        allNewsResponse = NewsDetailsResponse.getInstance();
        sendCommentResponse = SendCommentResponse.getInstance();

    }


    /**
     * Loads one article by id. The reply's data, error and message are copied into allNewsResponse
     * field by field, so code holding that same object sees the new values without getting a new
     * reference.
     */
    void getData(String id) {
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiInterface apiInterface = retrofitClient.getClient().create(ApiInterface.class);
        Observable<NewsDetailsResponse> observable = apiInterface.getNewsById(id);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewsDetailsResponse>() {
                    @Override
                    public void onNext(@NonNull NewsDetailsResponse newsResponse) {
                        allNewsResponse.setData(newsResponse.getData());
                        allNewsResponse.setError(newsResponse.getError());
                        allNewsResponse.setMessage(newsResponse.getMessage());
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            // Any error code other than Constants.NOERROR is reported as
                            // onResponse(false), not through handleError.
                            navigator.onResponse(allNewsResponse.getError() == Constants.NOERROR);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The cast succeeds only for HttpException. For any other throwable the
                        // ClassCastException is caught and printed. The error body is fetched and
                        // discarded, and the original throwable then goes to the navigator.
                        try {
                            ((HttpException) e).response().errorBody();
                        } catch (JsonSyntaxException | ClassCastException exception) {
                            exception.printStackTrace();
                        }
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            navigator.handleError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The API call takes categoryId before tagId, the reverse of this method's parameter order.
     * Results are reported through onResponse, as in getData.
     */
    void searchNews(String page, String tagId, String categoryId, String search) {
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiInterface apiInterface = retrofitClient.getClient().create(ApiInterface.class);
        Observable<SearchNewsResponse> observable = apiInterface.searchNews(page, categoryId, tagId, search);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SearchNewsResponse>() {
                    @Override
                    public void onNext(@NonNull SearchNewsResponse newsResponse) {
                        searchNewsResponse.setData(newsResponse.getData());
                        searchNewsResponse.setError(newsResponse.getError());
                        searchNewsResponse.setLinks(newsResponse.getLinks());
                        searchNewsResponse.setMessage(newsResponse.getMessage());
                        searchNewsResponse.setMeta(newsResponse.getMeta());
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            // The search response's error field is a string and is parsed here.
                            // Non-numeric text throws NumberFormatException inside onNext.
                            navigator.onResponse(Integer.parseInt(searchNewsResponse.getError()) == Constants.NOERROR);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            ((HttpException) e).response().errorBody();
                        } catch (JsonSyntaxException | ClassCastException exception) {
                            exception.printStackTrace();
                        }
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            navigator.handleError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts a comment. Results go through onSearchResults rather than onResponse, so the screen
     * can tell a posted comment from the article load.
     */
    void sendComment(String comment, String articleId, String type, String authHeader) {
        RetrofitClient retrofitClient = new RetrofitClient();
        ApiInterface apiInterface = retrofitClient.getClient().create(ApiInterface.class);
        // The auth header is passed as the first argument, then the article id, type and comment
        // in the order ApiInterface declares them.
        Observable<SendCommentResponse> observable = apiInterface.sendComment(authHeader, articleId, type, comment);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SendCommentResponse>() {
                    @Override
                    public void onNext(@NonNull SendCommentResponse newsResponse) {
                        // Copied into the instance assigned by init, which the activity then reads
                        // for the new comment's id, text and user.
                        sendCommentResponse.setData(newsResponse.getData());
                        sendCommentResponse.setError(newsResponse.getError());
                        sendCommentResponse.setMessage(newsResponse.getMessage());
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            navigator.onSearchResults(sendCommentResponse.getError() == Constants.NOERROR);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            ((HttpException) e).response().errorBody();
                        } catch (JsonSyntaxException | ClassCastException exception) {
                            exception.printStackTrace();
                        }
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            navigator.handleError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns null both before setNavigator is first called and after the activity has been
     * collected.
     */
    private SuccessInterface getNavigator() {
        return mNavigator == null ? null : mNavigator.get();
    }

    /**
     * Each call wraps the given navigator in a new WeakReference, replacing any earlier one.
     */
    void setNavigator(SuccessInterface navigator) {
        this.mNavigator = new WeakReference<>(navigator);
    }

}
