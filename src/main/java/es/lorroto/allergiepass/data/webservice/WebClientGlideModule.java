/*
 * Glide module that swaps Glide's URL loader for an OkHttp one built through APIClient.atServer,
 * but only when that system property is set. Otherwise Glide keeps its default loader.
 */
package es.lorroto.allergiepass.data.webservice;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Loads the app's web images through APIClient.SERVER_SETTING too, when it is given.
 */
public class WebClientGlideModule implements GlideModule {

    /**
     * Leaves Glide's builder options unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // The property is read once, when Glide registers components, so setting it later has no
        // effect.
        if (System.getProperty(APIClient.SERVER_SETTING) != null) {
            OkHttpClient client = APIClient.atServer(new OkHttpClient.Builder()).build();
            glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        }
    }
}
