/*
 * Shared static helper: one parse call turns a reply into an entity or into exactly one onFailure
 * on the handler it is given.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads a reply's body as an entity for the handlers that pass every failure on. A malformed body
 * goes to the handler's onFailure, and so does a null entity: a non-2xx reply has a null body, and
 * null or empty text parses to null. Either way null comes back, and the handler stops.
 */
final class ReplyParser {
    private ReplyParser() {
    }

    static <T> T parse(Gson gson, Class<T> type, Callback<String> handler, Call<String> call,
                       Response<String> response) {
        T entity;
        try {
            entity = gson.fromJson(response.body(), type);
        } catch (JsonSyntaxException e) {
            handler.onFailure(call, e);
            // Returning here keeps the handler from also getting the no-reply failure below.
            return null;
        }
        if (entity == null) {
            // A 404 reply, for example, has no body and is reported as an IOException reading
            // "HTTP 404, no reply".
            handler.onFailure(call, new IOException("HTTP " + response.code() + ", no reply"));
        }
        return entity;
    }
}
