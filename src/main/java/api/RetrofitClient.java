package api;

import android.util.Log;

import androidx.annotation.NonNull;

import b2.RealInterceptorChain;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o1.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import w1.Headers;
import w1.HttpUrl;
import w1.Interceptor;
import w1.OkHttpClient;
import w1.Request;
import w1.RequestBody;
import w1.Response;

import x0.EmptyMap;
import x0.g;

import x1.Util;

public final class RetrofitClient {

    public static Retrofit createRetrofit() {
        // 日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> Log.i("HTTP_LOG", "http:::" + message));
        // 请求的查询参数中含有密码，不记录请求内容
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
        loggingInterceptor.level = level;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors.add(loggingInterceptor);
        Interceptor interceptor = new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
                Request request = realInterceptorChain.request;
                Intrinsics.checkNotNullParameter(request, "request");
                new LinkedHashMap<>();
                HttpUrl url = request.url;
                String method = request.method;
                RequestBody body = request.body;
                Map tags;
                if (request.tags.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    tags = g.p1(request.tags);
                }
                // 替换 User-Agent 请求头
                Headers.Builder headersBuilder = request.headers.newBuilder();
                headersBuilder.removeAll("User-Agent");
                headersBuilder.add("User-Agent", "smart_light_1.1.0" + "_EXAMPLEBRAND");
                if (url == null) {
                    throw new IllegalStateException("url == null".toString());
                }
                Headers headers = headersBuilder.build();
                byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
                Map immutableTags;
                if (tags.isEmpty()) {
                    immutableTags = EmptyMap.INSTANCE;
                } else {
                    immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
                    Intrinsics.checkNotNullExpressionValue(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
                }
                return realInterceptorChain.proceed(new Request(url, method, headers, body, immutableTags));
            }
        };
        builder.interceptors.add(interceptor);


        // 添加连接超时、读取超时和写入超时
        Intrinsics.checkNotNullParameter(TimeUnit.SECONDS, "unit");
        builder.connectTimeout = Util.b(10L);//连接超时时间
        builder.readTimeout = Util.b(20L);//读取超时时间
        builder.writeTimeout = Util.b(20L); //写入超时时间
        builder.f_2 = true;


        OkHttpClient client = new OkHttpClient(builder);

        // 创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://server.example:8800")

                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }
}
