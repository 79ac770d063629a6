package com.norrano.yiyuansdk.server.app.net;

/**
 * HTTP endpoints of the app server.
 */
public interface ApiService {
    /**
     * Only this method and postUpdateFile have fixed paths. The others take their target as a
     * String argument.
     */
    @i.a.m("appservice")
    i.b_2<String> postAppService(@i.a.a_2 f.M body);

    @i.a.m
    i.b_2<String> postUrl(@i.a.v String url, @i.a.a_2 f.M body);

    @i.a.f_2
    i.b_2<String> getUrl(@i.a.v String url);

    @i.a.m
    i.b_2<String> postFileToUrl(@i.a.v String url, @i.a.a_2 f.M body);

    @i.a.m("updatefile")
    i.b_2<String> postUpdateFile(@i.a.a_2 f.M body);

    @i.a.e_2
    @i.a.m
    i.b_2<String> postWithOid(@i.a.v String url, @i.a.c_2("oid") String oid);

    /**
     * The last parameter is named valueFor but is bound to "ptype". Pass the ptype value here.
     */
    @i.a.e_2
    @i.a.m
    i.b_2<String> postWithSidImei(@i.a.v String url, @i.a.c_2("sid") String sid,
                                  @i.a.c_2("imei") String imei, @i.a.c_2("ptype") String valueFor);
}
