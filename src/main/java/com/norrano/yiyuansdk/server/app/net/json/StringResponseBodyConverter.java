package com.norrano.yiyuansdk.server.app.net.json;

import f.P;

import i.e_2;

import java.io.IOException;

/**
 * response String处理器
 *
 */

public class StringResponseBodyConverter  implements e_2<P, String> {

    @Override
    public String a(P value) throws IOException {
        // The body is closed even when d() throws.
        try {
            return value.d();
        }finally {
            value.close();
        }
    }
}
