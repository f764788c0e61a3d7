/*
 * Builds a Retrofit instance on an OkHttp client with its own interceptors, timeouts and
 * connection retry, using Gson to convert responses. Each createRetrofit call builds a new client
 * and Retrofit, and nothing is cached. The base URL comes from a system property with a default.
 * Callbacks of enqueued Calls are posted to the Android main thread.
 */
package api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RetrofitClient {

    public static Retrofit createRetrofit() {
        // 日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> Log.i("HTTP_LOG", "http:::" + message));
        // 请求的查询参数中含有密码，不记录请求内容
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        // The level is fixed at NONE, so this check always passes, and the installed logger writes
        // nothing.
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        loggingInterceptor.setLevel(level);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so logging sees the request
        // before the User-Agent replacement below.
        builder.addInterceptor(loggingInterceptor);
        // Drops any User-Agent the request carries and sets one fixed value, keeping all other
        // headers and the URL as they are.
        Interceptor interceptor = new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                // 替换 User-Agent 请求头
                Headers.Builder headersBuilder = request.headers().newBuilder();
                headersBuilder.removeAll("User-Agent");
                headersBuilder.add("User-Agent", "smart_light_1.1.0" + "_EXAMPLEBRAND");
                if (url == null) {
                    throw new IllegalStateException("url == null".toString());
                }
                Headers headers = headersBuilder.build();
                return chain.proceed(request.newBuilder().headers(headers).build());
            }
        };
        builder.addInterceptor(interceptor);


        // 添加连接超时、读取超时和写入超时
        builder.connectTimeout(10L, TimeUnit.SECONDS);//连接超时时间
        builder.readTimeout(20L, TimeUnit.SECONDS);//读取超时时间
        builder.writeTimeout(20L, TimeUnit.SECONDS); //写入超时时间
        // Lets OkHttp retry a request after a connection-level failure instead of failing at once.
        builder.retryOnConnectionFailure(true);


        OkHttpClient client = builder.build();

        // 创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("spotlight.api.url", "https://server.example:8800"))
                // 回调在主线程执行（Android 上 Retrofit 的默认做法）
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)

                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }
}
