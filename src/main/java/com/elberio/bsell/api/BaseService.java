/*
 * Builds the shared Retrofit setup for the app's API services. The server base URL is produced
 * once at class load by decodeChars from a table of integer codes. getRetrofit lazily creates a
 * Retrofit builder with a Gson converter and an OkHttp client whose interceptor stamps identity
 * headers on every request. Subclasses call getRetrofit once and cache the API proxy it creates.
 */
package com.elberio.bsell.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.utils.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BaseService {

    /**
     * Offsets are reused cyclically by decodeChars. This field must stay declared above baseUrl,
     * because static fields initialise in source order and decodeChars would otherwise see null
     * here.
     */
    private static int[] keyOffsets = new int[]{0x320, 0x5, 0x9, -10013, -342, 565, -838};
    /**
     * Full server root. It is used with an extra path segment as the Retrofit base URL and on its
     * own by toFullUrl.
     */
    public static String baseUrl = decodeChars(new int[]{
            904,
            121,
            125,
            -9901,
            -227,
            623,
            -791,
            847,
            124,
            128,
            -9894,
            -296,
            675,
            -741,
            905,
            115,
            112,
            -9915,
            -227,
            666,
            -730,
            908,
            51,
            108,
            -9902,
            -233
    });

    /**
     * Relative paths kept in this form so toFullUrl can prefix them with the server root.
     */
    public static String defaultProfileImage = "/images/default_profile.jpg";
    public static String defaultThumbImage = "/images/no-image-default-thumb.jpg";

    // Subtracts the repeating offsets from each code and reads the result as ASCII.
    public static String decodeChars(int[] codes) {
        byte[] bytes = new byte[codes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Code i is paired with offset i % 7, so code 8 uses keyOffsets[1]. The byte cast
            // keeps only the low 8 bits of the difference.
            int bi = codes[i] - keyOffsets[i % keyOffsets.length];
            bytes[i] = (byte) bi;
        }

        String result = "";
        try {
            result = new String(bytes, "US-ASCII");
        } catch (UnsupportedEncodingException ex) {
        }

        return result;
    }

    private Retrofit.Builder client = null;

    /**
     * Must run after client is assigned, because the finished OkHttpClient is attached to that
     * builder at the end.
     */
    private void setupInterceptor() {

        final String packageName = ElberioBsApplication.getAppContext().getPackageName();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // A fresh value from 0 to 1023 is drawn for each request. Package "a.b" with value
                // 37 is sent as PK "a37b" and RD "37", so the receiver can rebuild the name.
                String randomDigit = String.valueOf((int) (Math.random() * 1024));
                String packageKey = packageName.replace(".", randomDigit);
                Request original = chain.request();

                Request.Builder builder = original.newBuilder()
                        .header("PK", packageKey)
                        .header("RD", randomDigit)
                        .method(original.method(), original.body());


                // The stored user is read on every request rather than once, so login or logout
                // takes effect without rebuilding the client. A missing app token is sent as an
                // empty AT header.
                User user = AppPreferences.getInstance(ElberioBsApplication.getAppContext()).getUser();
                if (user != null) {
                    builder.header("UID", user.id.toString())
                            .header("AT", user.appToken != null ? user.appToken : "");
                }

                Request request = builder.build();

                return chain.proceed(request);
            }
        });

        client.client(httpClient.build());
    }

    protected Retrofit getRetrofit() {
        // Only the builder is cached. Each call builds a new Retrofit from it, which is why
        // subclasses keep their own API proxy.
        if (client == null) {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            client = new Retrofit.Builder()
                    .baseUrl(baseUrl + decodeChars(new int[]{847, 102, 121, -9908, -295}))
                    .addConverterFactory(GsonConverterFactory.create(gson));

            // add interceptor
            setupInterceptor();
        }

        return client.build();
    }

    public static String toFullUrl(String url) {
        // A null URL is returned as null. Anything starting with "http", including https, passes
        // through unchanged. Otherwise the bare server root is prepended, so
        // "/images/default_profile.jpg" becomes baseUrl + "/images/default_profile.jpg".
        if (url == null || url.startsWith("http")) {
            return url;
        } else {
            return baseUrl + url;
        }
    }

}
