package es.lorroto.allergiepass.data.webservice;

import com.google.gson.Gson;

import es.lorroto.allergiepass.data.jsonentity.PollenForecastEntity;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the pollen forecast texts (today, tomorrow) from the forecast URL of the config file.
 */
public class PollenForecastWebService {

    public PollenForecastEntity request(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new APIClient().getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return new Gson().fromJson(response.body().charStream(), PollenForecastEntity.class);
        }
    }
}
