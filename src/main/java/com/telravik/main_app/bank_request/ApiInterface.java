/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that emits
 * one parsed response. The news calls are GETs with query or path values, while the comment,
 * finance and device-token calls are form-encoded POSTs whose field names are the server's keys.
 * The base URL comes from the Retrofit instance that creates this interface, such as the one
 * RetrofitClient builds.
 */
package com.telravik.main_app.bank_request;

import com.telravik.main_app.UpdateDeviceTokenResponse;
import com.telravik.main_app.news.AllNewsResponse;
import com.telravik.main_app.news.NewsDetailsResponse;
import com.telravik.main_app.news.SearchNewsResponse;
import com.telravik.main_app.news.SendCommentResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("articles?")
    Observable<AllNewsResponse> getNews(@Query(value = "page",encoded = true)  String page);

    @GET("articles?")
    Observable<SearchNewsResponse> searchNews(@Query(value = "page",encoded = true)  String page,
                                              @Query(value = "category_id",encoded = true)  String category_id,
                                              @Query(value = "tag_id",encoded = true)  String tag_id,
                                              @Query(value = "search_word",encoded = true)  String word);


    @GET("articles/{id}")
    Observable<NewsDetailsResponse> getNewsById(@Path(value = "id",encoded = true) String id);

    @FormUrlEncoded
    @POST("comments/create")
    Observable<SendCommentResponse> sendComment(@Header("apiToken") String token,
                                                @Field("article_id") String article_id,
                                                @Field("comment_type") String comment_type,
                                                @Field("comment") String comment);


    @FormUrlEncoded
    @POST("finance/create")
    Observable<FinanceResponse> requestFinance(@Header("apiToken") String token,
                                               @Field("brand") int brand,
                                                @Field("model") int model,
                                                @Field("status") String status,
                                                @Field("year") String year,
                                                @Field("full_name") String full_name,
                                               @Field("sex") String sex,
                                               @Field("id_num") String id_num,
                                               @Field("phone") String phone,
                                                @Field("city") String city,
                                               @Field("work") String work,
                                               @Field("price") String price,
                                                @Field("salary") String salary,
                                               @Field("sema") String sema,
                                                @Field("ticket") String ticket,
                                               @Field("transfer_salary") String transfer_salary,
                                                @Field("bank_issues") String bank_issues,
                                                @Field("bank_issue_money") String bank_issue_money
                                                );

    @FormUrlEncoded
    @POST("users/device_token/create")
    Observable<UpdateDeviceTokenResponse> updateDeviceToken(@Field("device_token") String deviceToken,
                                                            @Field("phone_number") String phoneNumber);
}
