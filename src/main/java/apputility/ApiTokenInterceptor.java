/*
 * Adds the stored user token as a token header to each request sent by the client from
 * APIClient.getClient. It reads the token from the preferenze shared preferences through
 * AppContext. When the server answers 401, it gets a new token from Login.refreshToken and sends
 * the original request once more with that header; any other status passes through unchanged.
 * AppContext must hold a context before the first request.
 */
package apputility;

import android.content.Context;

import appclass.Login;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiTokenInterceptor implements Interceptor {
    /**
     * Protected, so only classes in this package or subclasses can create an instance, as
     * APIClient does.
     */
    protected ApiTokenInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        String token = AppContext.getcontext()
                .getSharedPreferences("preferenze", Context.MODE_PRIVATE).getString("user_token","");

        // If no token is stored, the header is still added, carrying an empty string.
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("token", token);

        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        int code = response.code();

        if(code == 401) {
            // Token rejected: release the first response, refresh the token and retry once
            response.close();
            Login login = new Login();
            String nuovotoken = login.refreshToken();


            // Starts from original rather than request, so the rejected token is not sent
            // alongside the new one. A second 401 reaches the caller without another retry.
            Request.Builder requestNewBuilder = original.newBuilder()
                    .addHeader("token", nuovotoken);

            Request requestnew = requestNewBuilder.build();

            return chain.proceed(requestnew);
        }

        return response;
    }
}
