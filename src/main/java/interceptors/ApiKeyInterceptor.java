package interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The x-api-key header is sent only with a value: a request whose key was never configured goes
 * out without the header instead of with an empty one.
 */
public final class ApiKeyInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String apiKey = request.header("x-api-key");
        if (apiKey != null && apiKey.isEmpty()) {
            return chain.proceed(request.newBuilder().removeHeader("x-api-key").build());
        }
        return chain.proceed(request);
    }
}
