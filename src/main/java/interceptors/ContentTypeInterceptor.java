package interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request with a body is sent with the body's own content type, so a multipart body keeps its
 * boundary even when the caller set a bare "multipart/form-data" header.
 */
public final class ContentTypeInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        MediaType contentType = body != null ? body.contentType() : null;
        if (contentType == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Content-Type", contentType.toString()).build());
    }
}
