/*
 * Declares the HTTP endpoints of a car-listing backend as a Retrofit service: ads and their
 * search, bids, favorites, comments, user profile and sign-in, notifications, commissions and car
 * ratings. Retrofit builds the implementation at runtime and resolves each relative path against
 * the base URL of the instance that creates it. Most methods return a single-use Call, run once
 * with execute or enqueue. The two Observable methods need an RxJava 2 call adapter on that
 * instance. Authenticated calls pass the user's token in an apiToken header, and all methods but
 * signUpWithPhone and uploadNewCar carry three static timeout headers.
 */
package com.telravik.util.retrofit;

import com.telravik.main_app.car_rating.review.model.CarRateReview;
import com.telravik.main_app.car_rating.search.model.RatingSearchModel;
import com.telravik.main_app.help.QuestionsResponse;
import com.telravik.main_app.profile.model.Profile;
import com.telravik.main_app.profile.model.ProfileResponse;
import com.telravik.models.AddBidResponse;
import com.telravik.models.CarValue;
import com.telravik.models.CommentResponse;
import com.telravik.models.ContactResponse;
import com.telravik.models.FollowResponse;
import com.telravik.models.NormalResponse;
import com.telravik.models.ReplyResponse;
import com.telravik.models.UpdateCountersResponse;
import com.telravik.models.auction.AuctionResponse;
import com.telravik.models.cars.CarByID;
import com.telravik.models.cars.ChangeResponse;
import com.telravik.models.cars.EditCarResponse;
import com.telravik.models.cars.MyCars;
import com.telravik.models.cars.NewCarResponse;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.followed.FollowedCars;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.models.cars.search.ValueSearchResult;
import com.telravik.models.initial.InitialData;
import com.telravik.models.notification.NotificationResponse;
import com.telravik.models.signin.CodeVerifyResponse;
import com.telravik.models.signin.phoneSignUpResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 Retrofit endpoints; timeouts are passed as headers.
 */
public interface ApiClient {
    /**
     * Initial data
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @GET("ads/get/details")
    Call<InitialData> getInitialData();

    /**
     * Same request as getInitialData, but returned as an Observable so it can be chained in RxJava
     * streams; nothing is sent when this method returns, and each subscription issues its own
     * request.
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @GET("ads/get/details")
    Observable<InitialData> getInitialDataO();

    /**
     * Takes no token, so the FAQ list can be fetched whether or not a user is signed in.
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @GET("faqs")
    Observable<QuestionsResponse> getQuestions();

    /**
     * Get logged in user profile
     */
    @GET("users/profile")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<Profile> getProfile(@Header("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("contacts/send")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<ContactResponse> contactUs(
            @Field("title") String title,
            @Field("message") String msg,
            @Header("apiToken") String apiToken);

    /**
     * Update user
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @FormUrlEncoded
    @POST("users/profile/edit")
    Call<ProfileResponse> updateMail(
            @Header("apiToken") String apiToken,
            @Field("email") String email,
            @Field("number") String phone
    );

    /**
     * Update user
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @FormUrlEncoded
    @POST("users/profile/edit")
    Call<ProfileResponse> updateName(
            @Header("apiToken") String apiToken,
            @Field("name") String name,
            @Field("number") String phone
    );

    /**
     * Update user
     */
    @Multipart
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("users/profile/edit")
    Call<ProfileResponse> updateAvatar(
            @Header("apiToken") String apiToken,
            @Part("number") RequestBody number,
            @Part MultipartBody.Part avatar
    );

    /**
     * Update user
     */
    @Headers({"CONNECT_TIMEOUT:60000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000"})
    @FormUrlEncoded
    @POST("users/profile/edit")
    Call<ProfileResponse> updatePhone(
            @Header("apiToken") String apiToken,
            @Field("number") String number
    );

    /**
     * Sends phone_number, password and device_token in one form body without an apiToken header,
     * so it can run before any session exists.
     */
    @FormUrlEncoded
    @POST("users/login")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CodeVerifyResponse> signInWithCode(
            @Field("phone_number") String phoneNumber,
            @Field("password") String password,
            @Field("device_token") String deviceToken);

    /**
     * Sends only the phone number and declares no timeout headers, so it runs with whatever
     * timeouts the underlying HTTP client has by default.
     */
    @FormUrlEncoded
    @POST("users/get/password")
    Call<phoneSignUpResponse> signUpWithPhone(
            @Field("phone_number") String phoneNumber
    );

    /**
     * Token-only GET; the notifications returned depend entirely on which apiToken is sent.
     */
    @GET("users/get/notifications")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<NotificationResponse> getNotifications(@Header("apiToken") String apiToken);

    /**
     * The page number comes first, then each map entry becomes one more query parameter. For
     * example, page 2 with {"city":"X"} requests ads/mainPage?page=2&city=X. Retrofit throws
     * IllegalArgumentException for a null key or value in the map, so empty filters must be
     * removed before the call.
     */
    @GET("ads/mainPage")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CarList> getAllMainCar(
            @Header("apiToken") String apiToken,
            @Query("page") int page,
            @QueryMap Map<String, String> filters
    );

    /**
     * Get all cars
     */
    @GET("test/ads/?all_ads=1")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CarList> getAllCar(
            @Header("apiToken") String apiToken,
            @Query("page") int page,
            @QueryMap Map<String, String> filters
    );

    /**
     * Get car value
     */
    @FormUrlEncoded
    @POST("car/value")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CarValue> getCarValue(
            @Field("brand_id") int brandId,
            @Field("type_id") int modelId,
            @Field("class_id") int classId,
            @Field("model_year") String modelYear,
            @Field("status") String status,
            @Field("walked_kilos") long walkedKilos
    );

    /**
     * Token-only GET; the ads listed are chosen by the token, since no user id is passed.
     */
    @GET("ads/user")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<MyCars> getMyCar(@Header("apiToken") String apiToken);

    /**
     * The fixed my_favorite_ads=1 flag in the path is kept, and page is appended after it. For
     * example, page 3 requests ads/?my_favorite_ads=1&page=3.
     */
    @GET("ads/?my_favorite_ads=1")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<FollowedCars> getFollowedCars(
            @Header("apiToken") String apiToken,
            @Query("page") int page
    );

    /**
     * Authenticated overload; the int id becomes the path segment, so id 42 requests ads/42.
     */
    @GET("ads/{id}")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CarByID> getCarByID(@Header("apiToken") String apiToken, @Path("id") int id);

    /**
     * Same URL and response type as the overload above, minus the apiToken header; Java picks
     * between the two by argument count.
     */
    @GET("ads/{id}")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CarByID> getCarByID(@Path("id") int id);

    /**
     * Change car state
     */
    @FormUrlEncoded
    @POST("ads/{path}")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<ChangeResponse> changeCarState(
            @Header("apiToken") String apiToken,
            @Path("path") int car_id,
            @Field("sold_at") int sold_at,
            @Field("action") String action
    );

    /**
     * price goes out as a String, so the caller decides its formatting, while ad_id is the ad's
     * int id.
     */
    @FormUrlEncoded
    @POST("bids/create")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<AddBidResponse> addBid(
            @Header("apiToken") String apiToken,
            @Field("ad_id") int car_id,
            @Field("price") String price
    );

    /**
     * The action string decides what the server does with the favorite for ad_id. The same
     * FollowResponse type is parsed whatever action is sent.
     */
    @FormUrlEncoded
    @POST("favorites/create")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<FollowResponse> changeFollowState(
            @Header("apiToken") String apiToken,
            @Field("ad_id") int car_id,
            @Field("action") String action
    );

    /**
     * All filtering comes from the fixed my_ads_with_bids=1 flag in the path; the method takes
     * only the token.
     */
    @GET("test/ads?my_ads_with_bids=1")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<AuctionResponse> getAuctionList(@Header("apiToken") String apiToken);

    /**
     * Shares comments/create with addReply. Sending no reply_to field is what sets this request
     * apart.
     */
    @FormUrlEncoded
    @POST("comments/create")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CommentResponse> addComment(
            @Header("apiToken") String apiToken,
            @Field("ad_id") int adId,
            @Field("comment_type") String type,
            @Field("comment") String comment
    );

    /**
     * Adds reply_to, the int id of the comment being answered. The endpoint is the same as
     * addComment, but the body is parsed as ReplyResponse instead.
     */
    @FormUrlEncoded
    @POST("comments/create")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<ReplyResponse> addReply(
            @Header("apiToken") String apiToken,
            @Field("ad_id") int adId,
            @Field("comment_type") String type,
            @Field("reply_to") int replyToComment,
            @Field("comment") String comment
    );

    /**
     * POST with no form or body parameters, so Retrofit sends an empty request body; comment id 7
     * requests comments/7/delete.
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("comments/{id}/delete")
    Call<NormalResponse> deleteComment(
            @Header("apiToken") String apiToken,
            @Path("id") int commentId
    );

    /**
     * Logout is a GET that carries only the token and no parameters.
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @GET("users/logout_app")
    Call<NormalResponse> logout(@Header("apiToken") String apiToken);

    /**
     * Page and every int filter are always sent, even when 0, because primitives can't be null.
     * The String filters city, status, model_from and model_to are dropped when null. So an int
     * filter can only be set to some value, never left out.
     */
    @GET("ads/search?")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<SearchResult> advancedSearch(@Query("page") int page,
                                      @Query("brand") int brandId,
                                      @Query("type") int typeId,
                                      @Query("class") int classId,
                                      @Query("walked_kilos") int walked_kilos,
                                      @Query("city") String city,
                                      @Query("status") String status,
                                      @Query("model_from") String modelFrom,
                                      @Query("model_to") String modelTo);

    /**
     * Like advancedSearch but on ads/, without city and status, and parsed as ValueSearchResult;
     * the same rule applies: int filters always go out, null Strings are dropped.
     */
    @GET("ads/")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<ValueSearchResult> valueSearch(@Query("page") int page,
                                        @Query("brand") int brandId,
                                        @Query("type") int typeId,
                                        @Query("class") int classId,
                                        @Query("walked_kilos") int walked_kilos,
                                        @Query("model_from") String modelFrom,
                                        @Query("model_to") String modelTo);

    /**
     * Narrowest variant of the ads/search request: same path and response as advancedSearch, minus
     * walked_kilos, city and status.
     */
    @GET("ads/search?")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<SearchResult> basicSearch(@Query("page") int page,
                                   @Query("brand") int brandId,
                                   @Query("type") int typeId,
                                   @Query("class") int classId,
                                   @Query("model_from") String modelFrom,
                                   @Query("model_to") String modelTo);


    /**
     * Free-form search: the map supplies every filter and page is appended after it. A null key or
     * value in the map makes Retrofit throw IllegalArgumentException before anything is sent.
     */
    @GET("ads/search")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<SearchResult> mainSearch(@QueryMap Map<String, String> options,
                                  @Query("page") int page);

    /**
     * commission_value is sent using Java's double-to-string form, so 1500.0 goes out as "1500.0".
     */
    @FormUrlEncoded
    @POST("commissions/send")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<NormalResponse> sendCommission(
            @Field("car_name") String carName,
            @Field("commission_value") double commissionValue,
            @Field("bank") int bankId,
            @Header("apiToken") String apiToken);

    /**
     * New car
     */
    @Multipart
    @POST("ads")
    Call<NewCarResponse> uploadNewCar(
            @Header("apiToken") String apiToken,
            @PartMap Map<String, RequestBody> data,
            @Part ArrayList<MultipartBody.Part> images
    );

    /**
     * Edit car
     */
    @Multipart
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("ads/{id}/edit")
    Call<EditCarResponse> uploadEditCar(
            @Header("apiToken") String apiToken,
            @Path("id") String carId,
            @PartMap Map<String, RequestBody> data,
            @Part MultipartBody.Part mainImage,
            @Part ArrayList<MultipartBody.Part> images
    );

    /**
     * Edit car
     */
    @Multipart
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("ads/{id}/edit")
    Call<EditCarResponse> uploadEditCar(
            @Header("apiToken") String apiToken,
            @Path("id") String carId,
            @PartMap Map<String, RequestBody> data,
            @Part ArrayList<MultipartBody.Part> images
    );

    /**
     * Takes no apiToken, so the update is sent without identifying the user; clickType goes out as
     * the type field next to ad_id.
     */
    @FormUrlEncoded
    @POST("ads/update/stats")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<UpdateCountersResponse> updateCounters(
            @Field("ad_id") int carId,
            @Field("type") String clickType
    );

    /**
     * Unauthenticated GET with no parameters; the whole response comes from the fixed path.
     */
    @GET("ratings/highest")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<RatingSearchModel> getRatingSearchData();

    /**
     * Reads data through a form POST rather than a GET. The three ids go out as ints and year as a
     * String, so a null year drops that field from the body.
     */
    @FormUrlEncoded
    @POST("ratings/show")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<CarRateReview> getRatingReviewData(@Field("brand_id") int brandId,
                                            @Field("type_id") int modelId,
                                            @Field("class_id") int classId,
                                            @Field("year") String year);

    /**
     * The five float scores go out in Java's float-to-string form, so 4f is sent as "4.0" and 3.5f
     * as "3.5". No apiToken header is sent with the rating.
     */
    @FormUrlEncoded
    @POST("ratings/create")
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<NormalResponse> createRate(
            @Field("brand_id") int brandId,
            @Field("type_id") int typeId,
            @Field("class_id") int classId,
            @Field("year") String year,
            @Field("comment") String comment,
            @Field("driving_facility") float drivingFacility,
            @Field("engine_performance") float enginePerformance,
            @Field("issues_repetition") float issuesRepetition,
            @Field("maintenance_cost") float maintenanceCost,
            @Field("fuel_consumption") float fuelConsumption
    );
}
