package interceptors;

import android.content.Context;

import app.api.ApiClient;

import fi.telretix.shye.ShyeApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request that carries a bearer token and is refused with 401 gets one retry: the stored
 * refresh token is exchanged for a new access token (ApiClient.refreshToken) and the request is
 * sent again with it. The token request itself is never retried.
 */
public final class TokenRefreshInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() != 401
                || request.header("Authorization") == null
                || request.url().encodedPath().endsWith(ApiClient.tokenPath)) {
            return response;
        }
        response.close();
        ApiClient.refreshToken();
        String accessToken = ShyeApplication.instance.getSharedPreferences("ProPreference", Context.MODE_PRIVATE).getString("AccessToken", "none");
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + accessToken).build());
    }
}
