/*
 * Subclasses TypeToken so that getType() returns the full generic type List<PayTypeEntity> for
 * Gson to deserialize into.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.google.gson.reflect.TypeToken;
import com.norrano.yiyuansdk.server.app.entity.PayTypeEntity;

import java.util.List;

class PayTypeListToken extends TypeToken<List<PayTypeEntity>> {
    final PayTypeListHandler handler;

    PayTypeListToken(PayTypeListHandler handler) {
        super();
        this.handler = handler;
    }
}
