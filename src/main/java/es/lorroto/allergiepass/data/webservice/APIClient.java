/*
 * Talks to one form-based web service and a separate pollen feed. Each public call builds a small
 * JSON object, pairs it with a numeric action code in a form body, and posts it to REQUEST_URL
 * through getNewRequest. It then runs the request synchronously on the shared OkHttpClient and
 * turns the reply into a response entity with Gson. Every request goes through the single lazily
 * built client from getHttpClient. That client owns the timeouts, the SSL socket factory, the
 * optional server redirect from atServer and, when the debug preference is on, the logging
 * interceptors. Calls block the calling thread until the reply is read, and most of them raise
 * IOException for a non-2xx status.
 */
package es.lorroto.allergiepass.data.webservice;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.DataStatus;
import es.lorroto.allergiepass.data.jsonentity.DoctorSearchResponse;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.jsonentity.banners.BannerPlace;
import es.lorroto.allergiepass.data.jsonentity.banners.BannersResponse;
import es.lorroto.allergiepass.data.jsonentity.util.DateTimeSerializer;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationCompletedResponse;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationItem;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationRequestEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationResponseId;
import es.lorroto.allergiepass.data.jsonentity.weather.ProcessSummaryResponse;
import es.lorroto.allergiepass.data.jsonentity.weather.StatusResponse;
import es.lorroto.allergiepass.data.jsonentity.weather.WeatherResponse;
import es.lorroto.allergiepass.data.preference.DebugPreferences;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.util.Logger;
import es.lorroto.hallelujah.debugLog.DebugInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class APIClient {

    private static final String TAG = APIClient.class.getSimpleName();

    public static final String BASE_URL = "https://app.health-card.example/";
    /**
     * Every ActionType call posts to this single endpoint. getPollenStations is the only method
     * that requests a different URL.
     */
    public static final String REQUEST_URL = BASE_URL + "actionRequest.php";
    public static final String POLLEN_URL = "https://pollen-feed.example/getpollen.php?secureid=SECURE_ID_PLACEHOLDER";

    /**
     * The same value is used for both the connect timeout and the read timeout of the shared
     * client.
     */
    private static final long TIMEOUT_SECONDS = 20;

    /**
     * The setting that points every web client of the app at another server, e.g.
     * -Dallergiepass.server=http://127.0.0.1:8089: requests keep their path and query. Unset,
     * the hosts above are used.
     */
    public static final String SERVER_SETTING = "allergiepass.server";

    /**
     * Points a web client at the server that SERVER_SETTING names, when it names one.
     */
    public static OkHttpClient.Builder atServer(OkHttpClient.Builder builder) {
        // The property is read each time atServer runs. getHttpClient calls it only once, while
        // building, so changing the setting later does not affect an already cached client.
        final String server = System.getProperty(SERVER_SETTING);
        if (!TextUtils.isEmpty(server)) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    HttpUrl target = HttpUrl.parse(server);
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    // The rewritten request replaces the original for the rest of the chain.
                    // Because getHttpClient adds this interceptor before the debug interceptors,
                    // debugLoggerInterceptor logs the redirected URL.
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        return builder;
    }

    /**
     * These are the two form field names sent with every action request: the numeric action code
     * and the JSON payload.
     */
    public final static String PARAM_ACTION = "action";
    public final static String PARAM_REQUEST = "request";

    /**
     * Each constant's code is what the server sees in the action field, sent as a decimal string;
     * getBannerV2, for example, is sent as "25". The codes are not contiguous, so they cannot be
     * derived from ordinal().
     */
    public enum ActionType {
        registerUser(1),
        isUserRegistrationComplete(2),
        getData(3),
        updateData(4),
        requestSecureActionEmail(5),
        doSecureAction(6),
        getValidationId(10),
        isValidationComplete(12),
        processSummary(13),
        getWeather(14),
        getDoctorList(17),
        getValidationStatus(20),
        getUserDataStatus(21),
        cancelValidation(22),
        getValidationIdForRevocation(23),
        getBannerV2(25);

        private final int code;

        ActionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Set by getHttpClient, which the constructor calls, so it is non-null once an instance
     * exists. All requests reuse it.
     */
    private OkHttpClient client;

    /**
     * Created on first use by getDebugPreferences.
     */
    private DebugPreferences debugPreferences;


    /**
     * Builds the client eagerly, so the debug preference and the server setting are read once, at
     * construction time.
     */
    public APIClient() {
        getHttpClient();
    }

    private DebugPreferences getDebugPreferences() {
        if (debugPreferences == null) {
            debugPreferences = new DebugPreferences();
        }
        return debugPreferences;
    }


    /**
     * Lazily builds and caches the client. If the socket factory cannot be created or used (OkHttp
     * finds no trust manager in it on newer platforms), the error is only logged and the
     * builder's default factory is kept. Both timeouts apply separately, so a
     * slow server can take about 20 s to connect plus 20 s per read.
     */
    public OkHttpClient getHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            try {
                builder.sslSocketFactory(getSslSocketFactory());
            } catch (NoSuchAlgorithmException | KeyManagementException | IllegalStateException e) {
                Logger.StackTrace(e);
            }
            // This must run before build(), because interceptors cannot be added to a built
            // client.
            atServer(builder);
            // When the debug preference is on, two logging interceptors are added after the server
            // rewrite, so they see the final request.
            if (getDebugPreferences().get(false)) {
                builder.addInterceptor(DebugInterceptor.getDebugLoggerInterceptor(false))
                        .addInterceptor(debugLoggerInterceptor);
            }
            client = builder.build();
        }
        return client;
    }

    public SSLSocketFactory getSslSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // Null trust managers make the context use the platform's default certificate validation
        final SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /**
     * The password is sent exactly as the caller passes it, together with the language id from
     * LanguagePreferences. A non-2xx status surfaces as IOException from executeRequest, and a
     * malformed body surfaces as JsonSyntaxException.
     */
    public JsonResponse registerUser(String email, String encryptedPassword) throws IOException, JsonSyntaxException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", encryptedPassword);
        jsonObject.addProperty("langId", LanguagePreferences.getWebserviceLangId());
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.registerUser, json);
        String body = executeRequest(request);
        JsonResponse response;
        try {
            // Plain Gson is used here, without the date-aware instance that getData and updateData
            // use.
            response = new Gson().fromJson(body, JsonResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        }
        return response;
    }

    /**
     * Sends only the email. Failures are reported the same way as in registerUser.
     */
    public JsonResponse isUserRegistrationComplete(String email) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.isUserRegistrationComplete, json);
        String body = executeRequest(request);
        JsonResponse response;
        try {
            response = new Gson().fromJson(body, JsonResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        }
        return response;
    }

    /**
     * Sends the credentials and decodes the reply with JsonUtils.getGsonWithDate, so date fields
     * in JsonResponse are parsed by that configured instance.
     */
    public JsonResponse getData(String email, String encryptedPassword) throws IOException, JsonSyntaxException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", encryptedPassword);
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.getData, json);
        String body = executeRequest(request);
        JsonResponse response = null;
        Type listOfMyClassObject = new TypeToken<List<ValidationItem>>() {
        }.getType();
        Type listOfHistory = new TypeToken<List<History>>() {
        }.getType();
        try {
            response = JsonUtils.getGsonWithDate().fromJson(body, JsonResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        }
        return response;
    }

    public JsonResponse updateData(String userId, String email, String data, String checksum) throws IOException, JsonSyntaxException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("data", data);
        // The checksum is computed here by CypherUtils from the same data string that goes into
        // the data field, so the two always match in the payload.
        jsonObject.addProperty("checksum", CypherUtils.calculateDataChecksum(data));
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.updateData, json);
        String body = executeRequest(request);
        JsonResponse response;
        try {
            response = JsonUtils.getGsonWithDate().fromJson(body, JsonResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        }
        return response;
    }

    /**
     * Unlike the calls above, a body that is not valid JSON yields null instead of an exception.
     * Callers must handle a null DataStatus. An HTTP error still throws IOException.
     */
    public DataStatus getUserDataStatus(String userId) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.getUserDataStatus, json);
        String body = executeRequest(request);
        DataStatus response = null;
        try {
            // Date fields must arrive in the pattern yyyy-MM-dd HH:mm:ss; otherwise Gson fails and
            // the method returns null.
            response = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(body, DataStatus.class);
        } catch (JsonSyntaxException e) {
            ;
        }
        return response;
    }

    /**
     * The action type is sent as the enum constant's name, not as a number. Returns null when the
     * reply is not valid JSON.
     */
    public StatusResponse requestSecureActionEmail(SecureActionType type, String userId) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("actiontype", type.name());
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("langId", LanguagePreferences.getWebserviceLangId());
        String json = jsonObject.toString();
        Request request = getNewRequest(ActionType.requestSecureActionEmail, json);
        String body = executeRequest(request);
        StatusResponse response = null;
        try {
            response = new Gson().fromJson(body, StatusResponse.class);
        } catch (JsonSyntaxException e) {
        }
        return response;
    }

    /**
     * Follows the same request and response handling as requestSecureActionEmail, but also sends
     * the token.
     */
    public StatusResponse doSecureAction(SecureActionType type, String userId, String token, CharSequence newData) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("actiontype", type.name());
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("token", token);
        // A null or empty newData leaves the newdata field out of the payload entirely, rather
        // than sending an empty string.
        if (!TextUtils.isEmpty(newData)) {
            jsonObject.addProperty("newdata", newData.toString());
        }
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.doSecureAction, json);
        String body = executeRequest(request);
        StatusResponse response = null;
        try {
            response = new Gson().fromJson(body, StatusResponse.class);
        } catch (JsonSyntaxException e) {
        }
        return response;
    }

    /**
     * Apart from the action code (getValidationIdForRevocation instead of getValidationId), this
     * matches getValidationId. The serialized request entity is also written to the debug log.
     */
    public ValidationResponseId getValidationIdForRevocation(ValidationRequestEntity validationRequestEntity) throws IOException {
        String jsonParam = new Gson().toJson(validationRequestEntity);
        Logger.Debug(TAG, jsonParam);

        Request request = getNewRequest(ActionType.getValidationIdForRevocation, jsonParam);
        // The client is called directly instead of through executeRequest, so the reply can be
        // parsed from the stream without first reading it into a String.
        Response response = getHttpClient().newCall(request).execute();

        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        ValidationResponseId validationResponseId;
        try {
            validationResponseId = new Gson().fromJson(response.body().charStream(), ValidationResponseId.class);
        } catch (JsonSyntaxException e) {
            throw e;
        } finally {
            // The response is closed whether parsing succeeds or throws. On a non-2xx status it
            // was already closed above, before the IOException was thrown.
            response.close();
        }
        return validationResponseId;
    }

    /**
     * Serializes the whole ValidationRequestEntity with Gson as the request payload and streams
     * the reply into a ValidationResponseId.
     */
    public ValidationResponseId getValidationId(ValidationRequestEntity validationRequestEntity) throws IOException {
        String jsonParam = new Gson().toJson(validationRequestEntity);
        Logger.Debug(TAG, jsonParam);

        Request request = getNewRequest(ActionType.getValidationId, jsonParam);
        Response response = getHttpClient().newCall(request).execute();

        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        ValidationResponseId validationResponseId;
        try {
            validationResponseId = new Gson().fromJson(response.body().charStream(), ValidationResponseId.class);
        } catch (JsonSyntaxException e) {
            throw e;
        } finally {
            response.close();
        }
        return validationResponseId;
    }

    /**
     * Asks by validation id whether the validation has finished. It uses the same stream parsing
     * and close-in-finally pattern as getValidationId.
     */
    public ValidationCompletedResponse isValidationComplete(String validationid) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("validationid", validationid);
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.isValidationComplete, json);
        Response response = getHttpClient().newCall(request).execute();

        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        ValidationCompletedResponse validationResponseId;
        try {
            validationResponseId = new Gson().fromJson(response.body().charStream(), ValidationCompletedResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        } finally {
            response.close();
        }
        return validationResponseId;
    }

    /**
     * Returns true only when the reply is a JSON object whose status field is 0. For example,
     * {"status":0} gives true, while {"status":1}, a missing status or an unparseable body all
     * give false. An HTTP error still throws IOException.
     */
    public boolean cancelValidation(String validationid) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("validationid", validationid);
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.cancelValidation, json);
        String body = executeRequest(request);
        Integer status = null;
        try {
            JSONObject jsonObj = new JSONObject(body);
            status = jsonObj.getInt("status");
        } catch (JSONException e) {
            ;
        }
        return status != null && status == 0;
    }


    /**
     * All summary values are sent as strings, exactly as given, apart from the handling of a blank
     * city. The reply is decoded with the date-aware Gson instance.
     */
    public ProcessSummaryResponse processSummary(String validationid, String usercity, String usergender, String amountMedicaments, String amountAllergies, String birthYear) throws IOException, JsonSyntaxException {
        // A blank city is sent as a single space
        if (TextUtils.isEmpty(usercity)) {
            usercity = " ";
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("validationid", validationid);
        jsonObject.addProperty("usercity", usercity);
        jsonObject.addProperty("usergender", usergender);
        jsonObject.addProperty("amountmedicaments", amountMedicaments);
        jsonObject.addProperty("amountallergies", amountAllergies);
        jsonObject.addProperty("birthyear", birthYear);
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.processSummary, json);
        String body = executeRequest(request);
        ProcessSummaryResponse response;
        try {
            response = JsonUtils.getGsonWithDate().fromJson(body, ProcessSummaryResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        }
        return response;
    }

    public List<BannerPlace> getBanners() throws IOException {
        // This action takes no parameters, so an empty JSON object is sent as the request payload.
        Request request = getNewRequest(ActionType.getBannerV2, "{}");
        String body = executeRequest(request);

        BannersResponse bannersResponse;
        try {
            bannersResponse = new Gson().fromJson(body, BannersResponse.class);
        } catch (JsonSyntaxException e) {
            throw e;
        }
        // Returns the place list from the decoded BannersResponse rather than the wrapper object.
        return bannersResponse.getPlaceList();
    }

    /**
     * A null or empty query returns null without any network call. A null page is sent as
     * callcounter 0, so the first page is requested.
     */
    public DoctorSearchResponse getDoctorList(String query, Integer page) throws IOException {
        DoctorSearchResponse doctorSearchResponse = null;
        if (!TextUtils.isEmpty(query)) {
            page = page == null ? 0 : page;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("search", query);
            jsonObject.addProperty("callcounter", page);

            String jsonParam = jsonObject.toString();
            Request request = getNewRequest(ActionType.getDoctorList, jsonParam);

            Response response = getHttpClient().newCall(request).execute();

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            try {
                doctorSearchResponse = new Gson().fromJson(response.body().charStream(), DoctorSearchResponse.class);
            } catch (JsonSyntaxException e) {
                throw e;
            } finally {
                response.close();
            }
        }
        return doctorSearchResponse;
    }

    /**
     * Always requests the same fixed file name, so the call takes no arguments.
     */
    public WeatherResponse getWeather() throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("filename", "swiss_normal_source_free_latest_json");
        String json = jsonObject.toString();

        Request request = getNewRequest(ActionType.getWeather, json);
        String body = executeRequest(request);
        WeatherResponse response = null;
        try {
            // The DateTimeSerializer adapter maps DateTime fields. A malformed body returns null
            // instead of throwing.
            response = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeSerializer()).create().fromJson(body, WeatherResponse.class);
        } catch (JsonSyntaxException e) {
            ;
        }
        return response;
    }


    /**
     * Sends a plain GET with no form body, but still goes through the shared client, so the
     * timeouts and the server redirect apply. Only status 200 returns the body text. Any other
     * status, including other 2xx codes, closes the response and returns null instead of throwing.
     */
    public String getPollenStations() throws IOException {
        Request request = new Request.Builder()
                .url(POLLEN_URL)
                .build();
        Response response = getHttpClient().newCall(request).execute();

        if (response.code() == HttpURLConnection.HTTP_OK) {
            // string() reads the whole body into memory and closes it.
            return response.body().string();
        }
        response.close();
        return null;
    }

    Interceptor retryInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int tryCount = 0;
            while (!response.isSuccessful() && tryCount < 3) {
                Log.e(TAG, "ResponseCode:" + response.code() + " - try:" + tryCount);
                tryCount++;
                response = chain.proceed(request);
            }
            return response;
        }
    };

    /**
     * Logs each request's URL and decoded body, then the time until the response arrives. It is
     * added to the client only when the debug preference is on.
     */
    Interceptor debugLoggerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            String strRequestBody = "";
            if (request.body() != null) {
                // The body is copied into a separate buffer so the original is still sent
                // unchanged. It is URL-decoded because the form encoding percent-escapes the JSON
                // payload.
                final Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                strRequestBody = URLDecoder.decode(buffer.readUtf8(), "UTF-8");
            }
            Log.i(TAG, String.format("Sending request %s%n%s", request.url(), strRequestBody));


            Response response = chain.proceed(request);

            // The elapsed time covers the body copy and the call until the response headers
            // return, not the reading of the body. For example, 12,345,678 ns is logged as 12.3ms.
            long t2 = System.nanoTime();
            Log.i(TAG, String.format("Received response for %s in %.1fms",
                    response.request().url(), (t2 - t1) / 1e6d));

            return response;
        }
    };

    /**
     * Shared by most actions. A non-2xx status closes the response and throws IOException carrying
     * the response description. Otherwise the whole body is read into a String, which also closes
     * the response.
     */
    private String executeRequest(Request request) throws IOException {
        Response response = getHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }

    private Request getNewRequest(ActionType actionType, String requestParam) {
        // Turns the enum into its numeric code as text, for example getWeather becomes "14".
        return getNewRequest(String.valueOf(actionType.getCode()), requestParam);
    }

    /**
     * Builds the POST used by every action. The form holds the action code and the JSON payload,
     * and FormBody URL-encodes both values.
     */
    private Request getNewRequest(String actionType, String requestParam) {
        RequestBody formBody = new FormBody.Builder()
                .add(PARAM_ACTION, actionType)
                .add(PARAM_REQUEST, requestParam)
                .build();
        return new Request.Builder()
                .url(REQUEST_URL)
                .post(formBody)
                .build();
    }
}
