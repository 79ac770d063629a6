package com.norrano.yiyuansdk.server.app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.LoginEntity;

class LoginEntityCallback implements i.d_2<String> {
    final ApiClient service;
    final   String phone;
    final String password;
    final String lang;
    final String clientId;
    final String model;
    final   AppCallback callback;

    LoginEntityCallback(ApiClient service, String phone, String password, String lang, String clientId, String model, AppCallback callback) {
        this.service = service;
        this.phone = phone;
        this.password = password;
        this.lang = lang;
        this.clientId = clientId;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void a(i.b_2<String> call, i.u<String> response) {
        String stringContent = response.a().toString();
        LoginEntity entity = (new Gson()).fromJson(stringContent, LoginEntity.class);
        if (TextUtils.equals(entity.getResult(), "0")) {
            // Keep the session and login data, then blank them in the entity handed to the caller
            ApiClient.sid = entity.getToken();
            ApiClient.localUrl = entity.getLocurl();
            entity.setLocurl("");
            entity.setToken("");
            PreferencesStore.getInstance(Interface.getContext()).putString2("sid", ApiClient.sid);
            PreferencesStore.getInstance(Interface.getContext()).putString2("localUrl", ApiClient.localUrl);
            PreferencesStore.getInstance(Interface.getContext()).putString2("phone", phone);
            PreferencesStore.getInstance(Interface.getContext()).putString2("password", password);
            PreferencesStore.getInstance(Interface.getContext()).putString2("lang", lang);
            PreferencesStore.getInstance(Interface.getContext()).putString2("clientsid", clientId);
            PreferencesStore.getInstance(Interface.getContext()).putString2("model", model);
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    @Override
    public void a(i.b_2<String> call, Throwable throwable) {
        throwable.printStackTrace();
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }
}
