/*
 * Lazily builds one Retrofit client whose Gson converter turns JSON replies into beans and whose
 * RxJava 2 adapter returns calls as Observables; getInstance hands out the shared client and
 * getApiService its proxy.
 */
package com.calroto.network;

import com.calroto.MyApplication;
import com.calroto.study.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

// 网络请求入口: one Retrofit instance for the app's API, base URL from R.string.api_base_url
public class ApiClient {

    private static ApiClient instance;
    private final ApiService apiService;

    private ApiClient() {
        // This runs on the first getInstance, so the application context must already be set by
        // then; Retrofit rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.appContext.getString(R.string.api_base_url))
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Being synchronized keeps two threads from building two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
