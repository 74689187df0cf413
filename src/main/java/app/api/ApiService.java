/*
 * Declares the backend endpoints for Retrofit, which builds the implementation. Each method
 * returns an unstarted Call that the caller runs with execute or enqueue, and each annotated path
 * is resolved against the Retrofit base URL. GET methods put their arguments in the query string,
 * and FormUrlEncoded POST methods send them as form fields in the body. Every id, count and flag
 * travels as a String, so callers convert numbers themselves. Methods without a token parameter
 * send no Authorization header.
 */
package app.api;

import java.util.List;
import java.util.Map;

import app.model.AudioItem;
import app.model.PdfItem;
import app.model.VersionResponse;
import app.model.WasheqItem;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls. Every answer is the raw JSON text, parsed by the caller, except the latest
 * version and the monthly dua lists, which Gson reads into their items. A token argument is the
 * "Authorization" value from ApiParams.getToken.
 */
public interface ApiService {

    /**
     * Sends no Authorization header, so it needs no stored token; the mobile number is the only
     * form field.
     */
    @FormUrlEncoded
    @POST("login")
    Call<String> login(@Field("mobile") String mobile);

    /**
     * Uses the same path as the one-argument getBanners further down; this overload also sends
     * user_id, and Java picks between the two by argument count.
     */
    @GET("getBanners")
    Call<String> getBanners(@Header("Authorization") String token, @Query("user_id") String userId);

    /**
     * All thirteen parameters are Strings, so the compiler cannot catch swapped arguments; callers
     * must pass them in this declared order, with mobile fourth after the middle name.
     */
    @FormUrlEncoded
    @POST("registerUser")
    Call<String> registerUser(@Field("first_name") String firstName, @Field("last_name") String lastName,
                              @Field("middle_name") String middleName, @Field("mobile") String mobile,
                              @Field("birth_date") String birthDate, @Field("address") String address,
                              @Field("anniversary_date") String anniversaryDate, @Field("zip_code") String zipCode,
                              @Field("street") String street, @Field("country_id") String countryId,
                              @Field("city_id") String cityId, @Field("email") String email,
                              @Field("gender") String gender);

    @GET("getPdfCategories")
    Call<String> getPdfCategories(@Header("Authorization") String token);

    /**
     * The category id goes into the URL as category_id; Retrofit leaves out a query parameter
     * whose value is null instead of sending it empty.
     */
    @GET("getPdfList")
    Call<String> getPdfList(@Header("Authorization") String token, @Query("category_id") String categoryId);

    @GET("getCities")
    Call<String> getCities(@Header("Authorization") String token);

    @GET("getTdtys")
    Call<String> getTdtys(@Header("Authorization") String token);

    @GET("getMiqaats")
    Call<String> getMiqaats(@Header("Authorization") String token);

    @GET("getMiqaatTypes")
    Call<String> getMiqaatTypes(@Header("Authorization") String token);

    /**
     * Sends country and city as text fields under those plain keys, unlike the country_id and
     * city_id keys of other calls.
     */
    @FormUrlEncoded
    @POST("addCitySalatTime")
    Call<String> addCitySalatTime(@Header("Authorization") String token, @Field("full_name") String fullName,
                                  @Field("country") String country, @Field("city") String city,
                                  @Field("mobile") String mobile);

    /**
     * Sends user_id and category as form fields, together with the token header.
     */
    @FormUrlEncoded
    @POST("deleteUsersNotification")
    Call<String> deleteUsersNotification(@Header("Authorization") String token, @Field("user_id") String userId,
                                         @Field("category") String category);

    /**
     * The tasbeeh calls send only query values and no Authorization header.
     */
    @GET("getTasbeehCounter")
    Call<String> getTasbeehCounter(@Query("user_id") String userId);

    /**
     * Sends the user's id and a record id as two query parameters.
     */
    @GET("getTasbeehDetails")
    Call<String> getTasbeehDetails(@Query("user_id") String userId, @Query("id") String id);

    @GET("getBusinessCategories")
    Call<String> getBusinessCategories(@Header("Authorization") String token);

    /**
     * Uses the same parent_id query key as getBusinessCategoryByParent, on a different path.
     */
    @GET("getBusinessSubCategories")
    Call<String> getBusinessSubCategories(@Header("Authorization") String token, @Query("parent_id") String parentId);

    /**
     * Sends six filters plus offset and limit, all as Strings. A null filter is dropped from the
     * URL, while an empty string is still sent as a key with no value, for example name= with
     * nothing after it.
     */
    @GET("searchBusiness")
    Call<String> searchBusiness(@Header("Authorization") String token, @Query("category_id") String categoryId,
                                @Query("sub_category_id") String subCategoryId, @Query("country_id") String countryId,
                                @Query("city_id") String cityId, @Query("name") String name,
                                @Query("offset") String offset, @Query("limit") String limit);

    @GET("getMazaraatCountry")
    Call<String> getMazaraatCountry(@Header("Authorization") String token);

    /**
     * Needs a country_id; the list and address calls below take the same country_id and city_id
     * pair.
     */
    @GET("getMazaraatCity")
    Call<String> getMazaraatCity(@Header("Authorization") String token, @Query("country_id") String countryId);

    @GET("getMazaraatList")
    Call<String> getMazaraatList(@Header("Authorization") String token, @Query("country_id") String countryId,
                                 @Query("city_id") String cityId);

    @GET("getMazaraatAddress")
    Call<String> getMazaraatAddress(@Header("Authorization") String token, @Query("country_id") String countryId,
                                    @Query("city_id") String cityId);

    /**
     * The one-argument overload: the same getBanners path, sent without user_id.
     */
    @GET("getBanners")
    Call<String> getBanners(@Header("Authorization") String token);

    /**
     * Posts the banner's link as the url form field, with the token header.
     */
    @FormUrlEncoded
    @POST("sendBannerClick")
    Call<String> sendBannerClick(@Header("Authorization") String token, @Field("url") String url);

    /**
     * The lastInsertId argument is sent under the query key insert_n_id.
     */
    @GET("getNotifications")
    Call<String> getNotifications(@Header("Authorization") String token, @Query("user_id") String userId,
                                  @Query("insert_n_id") String lastInsertId);

    /**
     * Sends no token and takes no arguments; it is the only call whose answer Gson reads into a
     * single object rather than a list or raw text.
     */
    @GET("latestVersion")
    Call<VersionResponse> latestVersion();

    /**
     * The whole set goes as one text value in the data field, so the caller must turn it into a
     * string before the call.
     */
    @FormUrlEncoded
    @POST("syncBirthdays")
    Call<String> syncBirthdays(@Header("Authorization") String token, @Field("user_id") String userId,
                               @Field("data") String data);

    /**
     * Has the same shape as syncBirthdays, on the syncAppointments path.
     */
    @FormUrlEncoded
    @POST("syncAppointments")
    Call<String> syncAppointments(@Header("Authorization") String token, @Field("user_id") String userId,
                                  @Field("data") String data);

    @GET("getImportantLinks")
    Call<String> getImportantLinks(@Header("Authorization") String token);

    /**
     * A single id query value selects the record.
     */
    @GET("getMazraatDetails")
    Call<String> getMazraatDetails(@Header("Authorization") String token, @Query("id") String id);

    /**
     * Takes its headers as a map instead of a single token, and every entry of the map becomes a
     * header. For example, the map from ApiParams.buildParams holds Authorization mapped to the
     * getToken value.
     */
    @GET("getNamazNiyatLinks")
    Call<String> getNamazNiyatLinks(@HeaderMap Map<String, String> headers);

    @GET("getBusinessCategoryByParent")
    Call<String> getBusinessCategoryByParent(@Header("Authorization") String token, @Query("parent_id") String parentId);

    @GET("getBusinessTypes")
    Call<String> getBusinessTypes(@Header("Authorization") String token);

    /**
     * Takes twenty-three String parameters in a fixed order, and swapping two still compiles but
     * sends values under the wrong keys. Country and city go both as names and as country_id and
     * city_id. want_web and web are separate flags, filled from wantWebFlag and webFlag.
     */
    @FormUrlEncoded
    @POST("addBusiness")
    Call<String> addBusiness(@Header("Authorization") String token, @Field("category_id") String categoryId,
                             @Field("sub_category_id") String subCategoryId, @Field("type_id") String typeId,
                             @Field("name") String name, @Field("description") String description,
                             @Field("contact_name") String contactName, @Field("address") String address,
                             @Field("country") String country, @Field("city") String city,
                             @Field("post_code") String postCode, @Field("telephone") String telephone,
                             @Field("mobile") String mobile, @Field("email") String email,
                             @Field("want_web") String wantWebFlag, @Field("website") String website,
                             @Field("web") String webFlag, @Field("remark") String remark,
                             @Field("state") String state, @Field("fax") String fax,
                             @Field("country_id") String countryId, @Field("city_id") String cityId,
                             @Field("telephone2") String telephone2);

    /**
     * Besides the name, email and message, it sends device details (manufacturer, model, Android
     * version) and the app version, with city_id and mobile last.
     */
    @FormUrlEncoded
    @POST("addFeedback")
    Call<String> addFeedback(@Header("Authorization") String token, @Field("name") String name,
                             @Field("email") String email, @Field("message") String message,
                             @Field("city_id") String cityId, @Field("manufacturer") String manufacturer,
                             @Field("model") String model, @Field("android_version") String androidVersion,
                             @Field("app_version") String appVersion, @Field("mobile") String mobile);

    @GET("getDownloadType")
    Call<String> getDownloadType(@Header("Authorization") String token);

    /**
     * category_id chooses the list, and page_number and page_size, both Strings, select the page.
     */
    @GET("getDownloadList")
    Call<String> getDownloadList(@Header("Authorization") String token, @Query("category_id") String categoryId,
                                 @Query("page_number") String pageNumber, @Query("page_size") String pageSize);

    /**
     * Names the file by its title in the file_title field, not by an id.
     */
    @FormUrlEncoded
    @POST("updateDownloadCount")
    Call<String> updateDownloadCount(@Header("Authorization") String token, @Field("file_title") String fileTitle);

    @GET("getUserProfile")
    Call<String> getUserProfile(@Header("Authorization") String token, @Query("user_id") String userId);

    /**
     * Takes nine positional Strings; here mobile comes before middle_name, the reverse of their
     * order in registerUser.
     */
    @FormUrlEncoded
    @POST("updateProfile")
    Call<String> updateProfile(@Header("Authorization") String token, @Field("user_id") String userId,
                               @Field("first_name") String firstName, @Field("last_name") String lastName,
                               @Field("mobile") String mobile, @Field("middle_name") String middleName,
                               @Field("country_id") String countryId, @Field("city_id") String cityId,
                               @Field("email") String email);

    /**
     * Sends no token; month_id and type go in the query, and Gson reads the answer into PdfItem
     * objects.
     */
    @GET("getMonthlyPdfs")
    Call<List<PdfItem>> getMonthlyPdfs(@Query("month_id") String monthId, @Query("type") String type);

    /**
     * Takes the same two query values as getMonthlyPdfs, with the answer read into AudioItem
     * objects.
     */
    @GET("getMonthlyAudios")
    Call<List<AudioItem>> getMonthlyAudios(@Query("month_id") String monthId, @Query("type") String type);

    /**
     * Takes the same query values again, with the answer read into WasheqItem objects.
     */
    @GET("getMonthlyPdfAndAudio")
    Call<List<WasheqItem>> getMonthlyPdfAndAudio(@Query("month_id") String monthId, @Query("type") String type);
}
