/*
 * Creates Retrofit service interfaces and keeps one Retrofit per base URL, so repeated calls reuse
 * the same HTTP client. Each client adds the current session id as a sessionId header to every
 * request, read fresh at send time. clearServices drops the cache so that the next calls build new
 * clients.
 */
package com.telrenor.mall.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.telrenor.mall.config.ApiHost;
import com.telrenor.mall.session.UserSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    private static Map<String, Retrofit> services = new HashMap<String, Retrofit>();

    /**
     * Only the first baseUrl is used, and with none the ApiHost default applies. The method is
     * synchronized because it both reads and fills the shared HashMap.
     */
    public static synchronized <T> T createService(Class<T> service, String... baseUrl) {
        Retrofit retrofit;
        String url = ApiHost.getBaseUrl();
        if (baseUrl.length > 0) {
            url = baseUrl[0];
        }
        retrofit = services.get(url);
        if (retrofit == null) {
            retrofit = buildRetrofit(url);
            services.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    private static Retrofit buildRetrofit(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Read per request, so logging in or out changes the header without rebuilding
                // clients; a null id is sent as an empty header.
                String sessionId = UserSession.getInstance().getUser().sessionId;
                if (sessionId == null) {
                    sessionId = "";
                }

                Request request = chain.request();

                // header replaces any sessionId already on the request; the method and body are
                // carried over unchanged.
                Request.Builder requestBuilder = request.newBuilder().header("sessionId", sessionId).method(request.method(), request.body());
                Request newRequest = requestBuilder.url(request.url()).build();

                return chain.proceed(newRequest);
            }
        });

        OkHttpClient client = builder.build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    // clear service cache
    public static void clearServices() {
        services.clear();
    }
}
