package com.wellavel.ehub.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.wellavel.ehub.user.UserManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.ehub1100.eh.ui.R;

/**
 * Builds Picasso instances for loading images into views, with optional progress bars.
 */
public class PicassoUtil {
    private static Picasso sPicasso;
    private static Picasso sAzurePicasso;
    /**
     * interface that will be fulfilled by all "observers" that want to be notified
     * when Picasso download starts/stops
     */
    public interface PicassoCallBackListener {
        /**
         * success callback method
         */
        void onPicassoSuccess(int position);

        /**
         * failure callback method
         */
        void onPicassoError(int position, Exception throwable);
    }

    /**
     * download image from the server
     *
     * @param context the context that references where we are
     * @param url     the image url to use.
     * @param iv     the image view reference for us to put our downloaded image
     */
    public static void downloadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView iv) {
        // Loads with no progress bar.
        downloadImage(context, url, iv, null);
    }

    /**
     * download image from the server
     *
     * @param context the context that references where we are
     * @param url     the image url to use.
     * @param iv     the image view reference for us to put our downloaded image
     * @param progressBar the progressBar we want to use if any issues
     */
    public static void downloadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView iv, ProgressBar progressBar) {
        //show the progress bar while we wait for the image to download.
        setProgressBarVisibility(progressBar, View.VISIBLE);

        // A single Picasso and OkHttp client are built on first use and reused afterwards.
        if (sPicasso == null) {
            //create a custom Picasso instance
            OkHttpClient.Builder okb = new OkHttpClient.Builder();
            // Every image request carries the user's token header, so loads depend on UserManager
            // holding a token.
            okb.addInterceptor(chain ->
            {
                Request request = chain.request();
                Request requestWithUserAgent = request.newBuilder()
                        .addHeader("User-Agent", "Android")
                        .addHeader("Token", UserManager.getToken())
                        .build();
                return chain.proceed(requestWithUserAgent);
            });
            Picasso.Builder builder = new Picasso.Builder(context);
            OkHttpClient okhc = okb.build();
            builder.downloader(new OkHttp3Downloader(okhc));
            sPicasso = builder.build();
        }


        sPicasso.load(url).into(iv, hideWhenDone(progressBar));
    }

    /**
     * The progress bar is hidden on both success and failure so it never stays visible.
     */
    private static Callback hideWhenDone(ProgressBar progressBar) {
        return new Callback() {
            @Override
            public void onSuccess() {
                setBarVisibility(progressBar, View.GONE);
            }

            @Override
            public void onError(Exception e) {
                setBarVisibility(progressBar, View.GONE);
            }
        };
    }

    /**
     * set the visibility for the provided progress bar
     *
     * @param progressBar takes existence and visibility into account
     * @param visibility new visibility to set to the progress bar
     */
    static void setBarVisibility(ProgressBar progressBar, int visibility) {
        setProgressBarVisibility(progressBar, visibility);
    }
    /**
     * method that will download/show image in the provided image view
     * via AZURE
     *
     * @param context the context that references where we are
     * @param position position of the requested item
     * @param url the image url to use.
     * @param imageView the image view reference for us to put our downloaded image
     * @param progressBar the progressBar we want to use if any issues
     */
    public static void downloadImageFromAzure(@NonNull Context context,
                                              int position,
                                              @NonNull String url,
                                              @NonNull ImageView imageView,
                                              ProgressBar progressBar) {
        //show progressBar while we are waiting for the image
        setProgressBarVisibility(progressBar, View.VISIBLE);

        if (sAzurePicasso == null) {
            //create a custom Picasso instance
            OkHttpClient.Builder okb = new OkHttpClient.Builder();
            // This interceptor only affects the instance built below.
            okb.addInterceptor(chain ->
            {
                Request request = chain.request();
                String maxAge = "max-age";
                Request requestWithUserAgent = request.newBuilder()
                        .addHeader("Cache-Control", maxAge)
                        .build();
                return chain.proceed(requestWithUserAgent);
            });
            Picasso.Builder builder = new Picasso.Builder(context);
            OkHttpClient okhc = okb.build();
            builder.downloader(new OkHttp3Downloader(okhc));
            sAzurePicasso = builder.build();
        }
        // Loads through the custom instance above and hides the progress bar when done.
        sAzurePicasso.load(url).fit().placeholder(R.drawable.ic_baseline_downloading_24).into(imageView, hideWhenDone(progressBar));
    }

    /**
     * set the visibility of the provided progress bar
     *
     * @param progressBar takes existence and visibility into account
     * @param visibility  to set to the progress bar
     */
    private static void setProgressBarVisibility(ProgressBar progressBar, int visibility) {
        // A null progress bar is allowed and ignored.
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }
}
