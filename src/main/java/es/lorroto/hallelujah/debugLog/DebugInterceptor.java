/*
 * Creates OkHttp interceptors that record every request/response exchange as a ServerEvent in the
 * shared LorrotoLogger and pass on a rebuilt response. getDebugLoggerInterceptor fills the static
 * log on its first call, so it has to be the way interceptors are obtained before any request
 * runs. The zipped flag decides whether the body is read directly or through Decompressor.
 */
package es.lorroto.hallelujah.debugLog;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class DebugInterceptor {

    /**
     * One logger shared by every interceptor this class creates.
     */
    private static LorrotoLogger log;

    private static Interceptor createDebugLoggerInterceptor(final boolean zipped) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // The exchange runs first, so an event is recorded only once a response arrives;
                // if proceed throws, nothing is logged.
                Response response =  chain.proceed(request);
                String requestBody = bodyToString(request);

                String responseBodyString;
                ServerEvent event = new ServerEvent();

                if (response.cacheResponse() != null) {
                    event.setCached(true);
                } else {
                    event.setCached(false);
                }

                event.setProtocol(response.protocol().name());
                event.setEndpoint(request.url().uri().getPath());
                event.setAuthority(request.url().uri().getAuthority());
                event.setHost(request.url().uri().getHost());
                event.setStatusCode(response.code());
                event.setUrl(response.request().url().toString());
                event.setRequestBody(requestBody);
                if (!zipped) {
                    responseBodyString = response.body().string();
                }else{
                    responseBodyString = Decompressor.getResponseBodyString(response);
                }
                event.setResponseBody(responseBodyString);

                String requestHeader = "";
                Headers headers = response.request().headers();
                for (int i = 0; i < headers.size(); i++) {
                    requestHeader = requestHeader + headers.name(i) +": "+ headers.value(i) + "\n";
                }
                event.setRequestHeader(requestHeader);
                event.setResponseHeader(response.headers().toString());

                // OkHttp adds these timestamp headers to responses. A missing one counts as -1, so
                // when both are absent the time shows as 0.
                String start = response.headers().get("OkHttp-Sent-Millis");
                if (start == null) { start = "-1";}
                String end = response.headers().get("OkHttp-Received-Millis");
                if (end == null) { end = "-1";}
                long ms = Long.parseLong(end) - Long.parseLong(start);
                event.setTimeMillis(ms);
                log.add(event);

                // The original body has been consumed, so hand back a fresh one
                MediaType contentType = response.body().contentType();
                // The original body can only be read once, so a new body is built from the saved
                // string; the Content-Type header is then set to application/json whatever the
                // server sent.
                ResponseBody body = ResponseBody.create(contentType, responseBodyString);
                return response.newBuilder().body(body).header("Content-Type", "application/json").build();
            }
        };
    }

    public static Interceptor getDebugLoggerInterceptor(boolean zipped) {
        if (log == null) {
            log = LorrotoLogger.get();
        }
        return createDebugLoggerInterceptor(zipped);
    }


    /**
     * Copies the request and writes its body to a buffer read as UTF-8. Any exception, such as a
     * request with no body, yields the placeholder text instead.
     */
    private static String bodyToString(final Request request){

        try {
            final Request copy = request.newBuilder().build();

            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "Body empty, probably a GET request!";
        }
    }

}
