/*
 * Fetches the URL synchronously with APIClient's HTTP client and parses the JSON body into a
 * StationDateEntity. Any reply outside 200 to 299 throws IOException.
 */
package es.lorroto.allergiepass.data.webservice;

import com.google.gson.Gson;

import es.lorroto.allergiepass.data.jsonentity.StationDateEntity;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the period each pollen station's data covers.
 */
public class StationDatesWebService {

    public StationDateEntity request(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // execute() blocks until the reply arrives, so this must run off the main thread.
        Response response = new APIClient().getHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return new Gson().fromJson(response.body().charStream(), StationDateEntity.class);
        } finally {
            // The body is closed in finally, on the error path too, to release the connection.
            response.body().close();
        }
    }
}
