/*
 * Handles the login reply by turning it into a LoginEntity. When the result code is "0", it keeps
 * the token and local URL in ApiClient's static fields and stores them, with the login parameters,
 * in PreferencesStore. The entity is then passed to the AppCallback. The constructor captures the
 * values the request was sent with so they can be saved once the server accepts them.
 */
package com.norrano.yiyuansdk.server.app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.LoginEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginEntityCallback implements Callback<String> {
    final ApiClient api;
    final   String phone;
    final String password;
    final String lang;
    final String clientId;
    final String model;
    final   AppCallback callback;

    LoginEntityCallback(ApiClient api, String phone, String password, String lang, String clientId, String model, AppCallback callback) {
        this.api = api;
        this.phone = phone;
        this.password = password;
        this.lang = lang;
        this.clientId = clientId;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // When parse yields null, this method returns without calling the AppCallback, so neither
        // onSuccess nor onFailure fires from here.
        LoginEntity entity = ReplyParser.parse(new Gson(), LoginEntity.class, this, call, response);
        if (entity == null) {
            return;
        }
        // TextUtils.equals accepts null, so a missing result counts as not "0". Nothing is saved
        // in that case, but the entity still goes to onSuccess.
        if (TextUtils.equals(entity.getResult(), "0")) {
            // Keep the session and login data, then blank them in the entity handed to the caller
            ApiClient.sid = entity.getToken();
            // Both static fields must be set before the setters below blank the entity, because
            // the preference writes read ApiClient.sid and ApiClient.localUrl rather than the
            // entity.
            ApiClient.localUrl = entity.getLocurl();
            entity.setLocurl("");
            entity.setToken("");
            PreferencesStore.getInstance(Interface.getContext()).putString("sid", ApiClient.sid);
            PreferencesStore.getInstance(Interface.getContext()).putString("localUrl", ApiClient.localUrl);
            PreferencesStore.getInstance(Interface.getContext()).putString("phone", phone);
            PreferencesStore.getInstance(Interface.getContext()).putString("password", password);
            PreferencesStore.getInstance(Interface.getContext()).putString("lang", lang);
            PreferencesStore.getInstance(Interface.getContext()).putString("clientsid", clientId);
            PreferencesStore.getInstance(Interface.getContext()).putString("model", model);
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // Retrofit calls this for network or request errors; HTTP error codes come through
        // onResponse.
        throwable.printStackTrace();
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }
}
