/*
 * Runs the news requests for NewsActivity: each call builds a Retrofit client, runs the search
 * endpoint on a new thread and delivers the result on the Android main thread. A reply's data,
 * error, links, message and meta are copied into an object taken from
 * SearchNewsResponse.getInstance() in init. The screen registered with setNavigator is then told
 * whether the reply's error code equals Constants.NOERROR. getData reports through onResponse and
 * searchNews through onSearchResults, and failures from either request reach handleError, so init
 * must be called before either request.
 */
package com.telravik.main_app.news;

import androidx.lifecycle.ViewModel;

import com.telravik.main_app.bank_request.ApiInterface;
import com.telravik.main_app.bank_request.RetrofitClient;
import com.telravik.models.Constants;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class NewsActivtiyViewModel extends ViewModel {
    /**
     * Both reply fields are set from SearchNewsResponse.getInstance() in init; getData writes to
     * this one and searchNews to searchNewsResponse.
     */
    public SearchNewsResponse allNewsResponse;
    public SendCommentResponse sendCommentResponse;
    /**
     * Held weakly so a pending request does not keep the screen alive.
     */
    private WeakReference<SuccessInterface> mNavigator;
    private SearchNewsResponse searchNewsResponse;

    public void init() {
        allNewsResponse = SearchNewsResponse.getInstance();
        searchNewsResponse = SearchNewsResponse.getInstance();
    }

    /**
     * count is passed as the page argument, with category, tag and search text all null.
     */
    void getData(String count) {
        new RetrofitClient().getClient().create(ApiInterface.class).searchNews(count, null, null, null)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SearchNewsResponse>() {
                    @Override
                    public void onNext(SearchNewsResponse newsResponse) {
                        //handle the reponse if everything is ok
                        allNewsResponse.setData(newsResponse.getData());
                        allNewsResponse.setError(newsResponse.getError());
                        allNewsResponse.setLinks(newsResponse.getLinks());
                        allNewsResponse.setMessage(newsResponse.getMessage());
                        allNewsResponse.setMeta(newsResponse.getMeta());
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            // Success means the reply's error string, parsed as an integer, equals
                            // Constants.NOERROR.
                            navigator.onResponse(Integer.parseInt(allNewsResponse.getError()) == Constants.NOERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP failures are HttpException; any other error makes the cast
                        // throw ClassCastException, which is caught so the navigator is still told
                        // through handleError.
                        try {
                            ((HttpException) e).response().errorBody();
                        } catch (JsonSyntaxException es) {
                            es.printStackTrace();
                        } catch (ClassCastException es) {
                            es.printStackTrace();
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

    void searchNews(String page, String tagId, String categoryId, String search) {
        // The API takes the category before the tag, the reverse of this method's own parameter
        // order.
        new RetrofitClient().getClient().create(ApiInterface.class).searchNews(page, categoryId, tagId, search)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SearchNewsResponse>() {
                    @Override
                    public void onNext(SearchNewsResponse newsResponse) {
                        //handle the reponse if everything is ok
                        searchNewsResponse.setData(newsResponse.getData());
                        searchNewsResponse.setError(newsResponse.getError());
                        searchNewsResponse.setLinks(newsResponse.getLinks());
                        searchNewsResponse.setMessage(newsResponse.getMessage());
                        searchNewsResponse.setMeta(newsResponse.getMeta());
                        // Search replies go to onSearchResults, which hands failures and later
                        // pages on to the activity's paging logic in onResponse.
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            navigator.onSearchResults(Integer.parseInt(searchNewsResponse.getError()) == Constants.NOERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            ((HttpException) e).response().errorBody();
                        } catch (JsonSyntaxException es) {
                            es.printStackTrace();
                        } catch (ClassCastException es) {
                            es.printStackTrace();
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

    private SuccessInterface getNavigator() {
        // Returns null if setNavigator was never called or the screen has been collected; the
        // callbacks then tell no one.
        return mNavigator == null ? null : mNavigator.get();
    }

    void setNavigator(SuccessInterface navigation) {
        // Replaces any earlier navigator; the activity calls this in onCreate before its first
        // request.
        mNavigator = new WeakReference<>(navigation);
    }
}
