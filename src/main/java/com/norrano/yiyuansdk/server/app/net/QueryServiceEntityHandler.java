/*
 * Turns the raw String reply of a Retrofit call into a QueryServiceEntity with the injected Gson
 * and passes it to the AppCallback. Failures of the call itself are forwarded to its onFailure,
 * skipping a null callback.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.QueryServiceEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QueryServiceEntityHandler implements Callback<String> {
    final ApiClient api;
    final Gson gson;
    final AppCallback<QueryServiceEntity> callback;

    QueryServiceEntityHandler(ApiClient api, Gson gson, AppCallback<QueryServiceEntity> callback) {
        this.api = api;
        this.gson = gson;
        this.callback = callback;
    }


    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // An HTTP error status leaves body() null, and Gson returns null for that or an empty
        // body. A parse error is printed, and in every case onSuccess runs, possibly with null.
        String json = response.body();
        QueryServiceEntity entity = null;
        try {
            entity = gson.fromJson(json, QueryServiceEntity.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }

        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onFailure(t);
        }
    }
}
