package app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. Every answer is the raw JSON text, parsed by the caller. A token argument
 * is the "Authorization" value from ApiParams.getToken.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<String> login(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("registerUser")
    Call<String> registerUser(@Field("first_name") String firstName, @Field("last_name") String lastName,
                              @Field("middle_name") String middleName, @Field("mobile") String mobile,
                              @Field("birth_date") String birthDate, @Field("address") String address,
                              @Field("anniversary_date") String anniversaryDate, @Field("zip_code") String zipCode,
                              @Field("street") String street, @Field("country_id") String countryId,
                              @Field("city_id") String cityId, @Field("email") String email,
                              @Field("gender") String gender);
}
