/*
 * Sends the finance application held in FundingMainModel to the finance/create endpoint and
 * reports the outcome to a weakly held screen callback. init must run before sendRequest, since it
 * loads the model, the shared response holder and the token that the request reads. A reply
 * replaces the shared FinanceResponse and then calls onSuccess, while a failure calls handleError.
 */
package com.telravik.main_app.bank_request;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.telravik.main_app.car_funding.FundingMainModel;
import com.telravik.util.PreferenceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class AhlyBankRequestViewModel extends ViewModel {

    private FundingMainModel fundingMainModel;
    private FinanceResponse financeResponse;
    public WeakReference<FinanceRequestInterface> mNavigator;
    public String token;


    void init(Context context) {

        fundingMainModel = FundingMainModel.getInstance(context);

        financeResponse= FinanceResponse.getInstance();

        // Null when the login preferences hold no token under "token".
        token = PreferenceManager.getLoginPreferences(context).getString("token", null);


    }

    void sendRequest() {


        // A new Retrofit client is built on each call, and the arguments follow the parameter
        // order of ApiInterface.requestFinance, so the two change together.
        Observable<FinanceResponse> observable = new RetrofitClient().getClient().create(ApiInterface.class)
                .requestFinance(token,fundingMainModel.getBrandId(), fundingMainModel.getType_id()
                        , fundingMainModel.getStatus(), fundingMainModel.getYear(), fundingMainModel.getFull_name()
                        ,fundingMainModel.getGender(),fundingMainModel.getNational_id(),fundingMainModel.getPhone(),
                        fundingMainModel.getCity(),fundingMainModel.getWork(),fundingMainModel.getPrice(),fundingMainModel.getSalary(),
                        fundingMainModel.getSema(),fundingMainModel.getTraffic_fines(),fundingMainModel.getTransfer_salary(),
                        fundingMainModel.getBank_issues(),fundingMainModel.getBank_issue_money());



        // The request runs on a new thread and results arrive on the main thread, so the navigator
        // may touch views.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<FinanceResponse>() {
                    @Override
                    public void onNext(FinanceResponse response) {
                        // setInstance swaps the static shared object, so the financeResponse field
                        // still holds the earlier one; readers must call getInstance again to see
                        // this reply.
                        financeResponse.setInstance(response);
                        // The screen may be gone by now; then there is no one to tell.
                        if (getNavigator() != null) getNavigator().onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //handle error
                        if (getNavigator() != null) getNavigator().handleError(e);

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public FinanceRequestInterface getNavigator() {
        // Null before setNavigator runs and after the screen has been garbage collected, hence the
        // checks in the callbacks.
        return mNavigator == null ? null : mNavigator.get();
    }

    public void setNavigator(FinanceRequestInterface navigator) {
        mNavigator = new WeakReference<>(navigator);
    }


}
