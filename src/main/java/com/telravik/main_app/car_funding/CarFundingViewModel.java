package com.telravik.main_app.car_funding;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telravik.models.initial.InitialData;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * Loads the shared InitialData once and reports the result to the screen through FundingInterface.
 */
public class CarFundingViewModel extends ViewModel {
    public CarFundingAdapter adapter;
    public MutableLiveData<InitialData> liveData;
    public WeakReference<FundingInterface> mNavigator;
    private InitialData initialData;

    public void init(Activity activity) {
        initialData = InitialData.getInstance();
        liveData = new MutableLiveData<>();
        liveData.setValue(initialData);
        // A new adapter on each call, so a view model retained past a recreated activity does not
        // keep the old one.
        adapter = new CarFundingAdapter(activity, liveData.getValue(), activity);
    }

    public void getInitialData() {
        // Calls the network only while the singleton is empty; otherwise the cached data is
        // reported as success at once.
        if (initialData.isEmpty()) {
            ApiClient restService = RetrofitProvider.getClient().create(ApiClient.class);
            restService.getInitialDataO()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<InitialData>() {
                        @Override
                        public void onNext(InitialData initialData) {
                            // Stores the result in the singleton so other screens and later calls
                            // see it and skip the request.
                            CarFundingViewModel.this.initialData.setInstance(initialData);
                            liveData.setValue(initialData);
                            adapter.notifyDataSetChanged();
                            if (getNavigator() != null) getNavigator().onSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getNavigator() != null) getNavigator().handleError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            liveData.setValue(initialData);
            if (getNavigator() != null) getNavigator().onSuccess();
        }
    }

    public FundingInterface getNavigator() {
        // The navigator is a weak reference so the view model doesn't keep the fragment alive; if
        // it was collected or never set, the result is null and no one is told.
        return mNavigator == null ? null : mNavigator.get();
    }

    public void setNavigator(FundingInterface navigator) {
        mNavigator = new WeakReference<>(navigator);
    }
}
