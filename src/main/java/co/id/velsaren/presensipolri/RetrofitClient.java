package co.id.velsaren.presensipolri;

import retrofit2.Retrofit;

/**
 * One Retrofit instance for the whole app; BASE_URL is the REST server, here the stub server of
 * stubs/ on this machine.
 */
public class RetrofitClient {

    private static final String BASE_URL = "http://localhost:8085/";
    private static RetrofitClient mInstance;
    private Retrofit retrofit;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
