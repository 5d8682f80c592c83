/*
 * Builds Retrofit instances that decode response bodies with Gson over an OkHttp client with a
 * 5-second connect timeout and a 200-second read timeout. getClient targets the loyalty API and
 * adds ApiTokenInterceptor, so its requests carry the stored token. getExternalClient accepts any
 * base URL and adds no token. Each call creates new objects and leaves the latest one in the
 * static retrofit field.
 */
package apputility;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    private static Retrofit retrofit = null;

    /** The loyalty server; the system property api.baseurl points it elsewhere, such as this machine. */
    private static final String BASE_URL = "https://api.loyalty-app.example/v3_08/api/";

    public static Retrofit getClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // ApiTokenInterceptor runs on every request made through this client, including the retry
        // it may send itself.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(200, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new ApiTokenInterceptor())
                .build();


        // Retrofit rejects a base URL that does not end in a slash, so any api.baseurl value must
        // end with one too.
        retrofit = new Retrofit.Builder()

                .baseUrl(System.getProperty("api.baseurl", BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        return retrofit;
    }

    /**
     * BaseUrl must also end with a slash. Requests from this client carry no token header.
     */
    public static Retrofit getExternalClient(String BaseUrl) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(200, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();


        retrofit = new Retrofit.Builder()

                .baseUrl(BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        return retrofit;
    }

}
