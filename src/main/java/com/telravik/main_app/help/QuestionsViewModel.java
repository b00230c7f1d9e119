/*
 * Fetches the question list from the server with RxJava and copies the reply into the shared
 * QuestionsResponse instance, then reports the outcome to the screen registered through
 * setNavigator. Callers are expected to call init, then setNavigator, then getData, since onNext
 * writes into the instance init set and both callbacks only notify a navigator that is still
 * present. The navigator is held weakly so the view model does not keep a closed screen in memory.
 */
package com.telravik.main_app.help;

import androidx.lifecycle.ViewModel;

import com.telravik.main_app.bank_request.RetrofitClient;
import com.telravik.main_app.news.SendCommentResponse;
import com.telravik.main_app.news.SuccessInterface;
import com.telravik.models.Constants;
import com.telravik.util.retrofit.ApiClient;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class QuestionsViewModel extends ViewModel {

    /**
     * Weak so a destroyed screen can be collected while a request is still running.
     */
    private WeakReference<SuccessInterface> mNavigator;
    public QuestionsResponse questionsResponse;
    public SendCommentResponse sendCommentResponse;

    public void init() {
        // Same object the fragment tests as its cache, so data stored here is visible to it.
        questionsResponse = QuestionsResponse.getInstance();

    }

    public void getData() {
        ApiClient service = new RetrofitClient().getClient().create(ApiClient.class);
        // The request runs on a new thread and results are delivered on the main thread, so the
        // navigator can update views directly.
        service.getQuestions()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<QuestionsResponse>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull QuestionsResponse response) {
                        // Fields are copied into the existing instance instead of replacing the
                        // reference, so every holder of the shared instance sees the new data.
                        questionsResponse.setData(response.getData());
                        questionsResponse.setError(response.getError());
                        questionsResponse.setMessage(response.getMessage());
                        SuccessInterface navigator = getNavigator();
                        if (navigator != null) {
                            navigator.onResponse(questionsResponse.getError() == Constants.NOERROR);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The error body is read and discarded; a failure that is not an HTTP
                        // error raises ClassCastException, which is caught and printed so the
                        // navigator is still told.
                        try {
                            ((HttpException) e).response().errorBody();
                        } catch (JsonSyntaxException | ClassCastException ex) {
                            ex.printStackTrace();
                        }
                        // If the navigator was never set or was collected, there is no screen to
                        // tell.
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
        // Returns null both when no navigator was set and when it has been collected.
        return mNavigator == null ? null : mNavigator.get();
    }

    public void setNavigator(SuccessInterface successInterface) {
        // Replaces any earlier navigator, so only the last screen registered gets results.
        this.mNavigator = new WeakReference<>(successInterface);
    }
}
