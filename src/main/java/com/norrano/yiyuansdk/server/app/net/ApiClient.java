/*
 * Turns each app-server operation into a JSON POST with the method name under "m", the session id
 * under "sid" when one is known, and the caller's key/value pairs. The call goes through a
 * Retrofit ApiService that is rebuilt whenever Interface.BaseUrl changes. Each call is enqueued
 * with its own handler class, which gets this client and usually the shared Gson. The session id
 * and local URL are static, loaded from PreferencesStore on first use and blanked by clearSession.
 * URLs passed in by callers are moved onto the configured server by rebase, and buildCommandEntity
 * signs watch commands with an MD5 of the login phone and sid.
 */
package com.norrano.yiyuansdk.server.app.net;

/*
 * Wire protocol of the app server (the server stand-in in stubs/server follows this table).
 *
 * Every call below is   POST <BaseUrl>appservice   Content-Type: application/json; charset=UTF-8
 * with a JSON object body {"m": <m>, "sid": <session token>, <request keys>...}; all values are
 * strings unless noted. "sid" is left out while logged out (login, register, resetpwd, sendsms,
 * getimagecaptcha, resetpwdbyemail). The reply is always HTTP 200 with a JSON object
 * {"result": "0"} on success, or {"result": "<not 0>", "reason": "<text>"} on failure (reason
 * must be present then; e.g. "session expired, please login", "user or password wrong",
 * "imei not online", "hash not match"), plus the reply fields listed.
 *
 * m                  request keys                                        reply fields on success
 * -----------------  --------------------------------------------------  -------------------------------
 * login              phone, password, lang (e.g. "cn"), clientsid,       token (the new sid), locurl
 *                    model
 * register           phone (cc + number), cc, password, code             -
 * resetpwd           phone, confirmpwd, newpwd                           -
 * sendsms            phone, type ("resetpwd"), captchaid, captcha        -
 * getimagecaptcha    -                                                   id, image (Base64 picture)
 * resetpwdbyemail    email, flag                                         -
 * changepwd          oldpwd, newpwd                                      -
 * reload             -                                                   sid, objectlist[] {main, oname,
 *                                                                        imei, phone, ccnt, headimgurl,
 *                                                                        picturechange, photochange,
 *                                                                        feature (int), cc, dtype, ver,
 *                                                                        appver, exp, isexp, defaultimg,
 *                                                                        position {did, imei, x, y,
 *                                                                        location, time, battery, siggsm,
 *                                                                        siggps, stepcnt, ptype, status,
 *                                                                        ac}}
 * fcmbind            token                                               -
 * bind               imei, family, mobile, supportphone, supportqq,      -
 *                    adminphone, admin, relationship
 * delete             imei                                                -
 * changeadmin        imei, phone                                         -
 * checkimei          imei                                                callname, dtype, oname
 * setobjectinfo      imei, family, height, weight, gender, age, stride,  -
 *                    headimgurl
 * setobjectname      imei, oname                                         -
 * setparam           imei, timezone ("" or "null"), cmd (caretime,       -
 *                    openclosetime, ctrl, photo), value
 * querydevicesetting imei                                                devicesetting[] {alarmtime,
 *                                                                        caretime, classtime,
 *                                                                        defenseswitch, falldownswitch,
 *                                                                        filterswitch, openclosetime,
 *                                                                        rateswitch, stepswitch}
 * querydeviceinfo    imei                                                deviceinfo[] {birthday,
 *                                                                        birthdaytype, imei,
 *                                                                        picturechange, pictureid, sex}
 * queryhealthvalue   imei                                                health[] {createby, createon,
 *                                                                        id, imei, owner, type, v1, v2}
 * queryphonebook     imei                                                phonebook[] {apptype, babyname,
 *                                                                        callname, cc, did, main, phone,
 *                                                                        shortphone, headimgurl,
 *                                                                        defaultimg, userimg, imei}
 * editphonebook      imei, oldphone ("" = new entry), cc, phone          -
 *                    (cc + number), name, shortphone, defaultimg
 * deletephonebook    imei, phone                                         -
 * querycircle        imei                                                circle[] {id, name, radius,
 *                                                                        x (lng), y (lat)}
 * editcircle         imei, id ("0" = new), name, lat, lng, radius,       -
 *                    address
 * deletecircle       imei, id                                            -
 * requirelocation    imei, dtype                                         -
 * reportlocation     lat, lng, battery, accuracy, wifi, address,         any text (not parsed)
 *                    monitor, loctype (numbers sent as JSON numbers)
 * queryhispos        imei, start, end                                    postionlist[] {time, x, y,
 *                                                                        ptype, battery}
 * querystep          imei, start, end                                    steplist[] {stepdate, cnt}
 * querymsg           imei, start, end                                    msglist[] {imei, msg, msgdate,
 *                                                                        msgid, msgtype, alarm{adesc,
 *                                                                        alarmdate, atype, beforeday,
 *                                                                        createby, createon, owner,
 *                                                                        period}, health{createby,
 *                                                                        createon, owner, type, v1, v2},
 *                                                                        positon{ac, battery, imei, ptype,
 *                                                                        siggps, siggsm, status, time, x,
 *                                                                        y}}
 * loaddevicedata     imei, type ("1" calls, "2" SMS), param              data[] {content (JSON text)}
 * immsgquery         imei                                                msgarray[] {msgtype, content
 *                                                                        (JSON text)}, utctime
 * immsgconfirm       ids (JSON array of strings)                         -
 * immsgsubmit        content (message JSON text), conversation,          utctime
 *                    receiver
 * sendimmsg          imei, msgtype, content                              -
 * senddatatowatch    imei, data (push envelope JSON text {pushtype,      -
 *                    content, msgid}), level ("normal" or a msgtype)
 * queryservice       imei, service ("vediocall" / "voicecall")           enable ("1" = enabled)
 * getvoipkey         imei, channelname                                   channelKey
 * getwttoken         -                                                   -
 * getpayinfo         imei, productid, receipt                            err ("" = OK), appid, partnerid,
 *                                                                        prepayid, noncestr, timestamp,
 *                                                                        package, sign, orderid
 *
 * Other endpoints:
 * - POST <BaseUrl>updatefile, JSON {"m":"updatefile", "sid", "type" ("audio" / "image"),
 *   "name" (file name), "content" (Base64 of the file bytes)} -> {result, reason, fileurl, utctime}.
 * - Absolute URLs given by callers keep their path and query but are sent to BaseUrl's scheme,
 *   host and port ("http://203.0.113.10:85/appupdate/app_yiyuan.php" goes to
 *   "<BaseUrl>appupdate/app_yiyuan.php"):
 *   GET  appupdate/app_yiyuan.php       -> text "<versionCode>;<versionName>"
 *   GET  paytypevoip.php                -> JSON array [{ptype, price, desc}]
 *   POST pay.php   form sid, imei, ptype -> the getpayinfo reply object
 *   POST payquery.php  form oid          -> text "1" paid, "0" not yet
 * - Push binding (PushClient): {"m":"pushbinduser", "pushid", "user" (login phone), "oldpushid"}.
 *
 * Watch commands carry phone = the login phone and hash = lower-case hex MD5 of
 * (phone + sid) (see buildCommandEntity).
 */

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.PushInterface;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.CheckImeiEntity;
import com.norrano.yiyuansdk.server.app.entity.CircleEntity;
import com.norrano.yiyuansdk.server.app.entity.DeviceDataEntity;
import com.norrano.yiyuansdk.server.app.entity.DeviceInfoEntity;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.GetImagecaptchaEntity;
import com.norrano.yiyuansdk.server.app.entity.HealthValueEntity;
import com.norrano.yiyuansdk.server.app.entity.HisposEntity;
import com.norrano.yiyuansdk.server.app.entity.MessageEntity;
import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.PayInfoEntity;
import com.norrano.yiyuansdk.server.app.entity.PayTypeEntity;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuansdk.server.app.entity.QueryServiceEntity;
import com.norrano.yiyuansdk.server.app.entity.StepEntity;
import com.norrano.yiyuansdk.server.app.entity.SubmitEntity;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;
import com.norrano.yiyuansdk.server.app.entity.VoIPChannelEntity;
import com.norrano.yiyuansdk.server.app.entity.WTTokenEntity;
import com.norrano.yiyuansdk.server.app.net.json.JsonConverterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Builds the app server's requests and hands each reply to its handler class.
 */
public class ApiClient {
    /**
     * Content type of every JSON body this class sends, both through post and through updateFile.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Singleton created lazily in getInstance. The synchronized method keeps two threads from each
     * creating one.
     */
    private static ApiClient instance;

    /**
     * Shared session id. Null means not yet read from preferences, and "" means logged out. It is
     * package-private, so other classes in this package can assign it directly.
     */
    static String sid;
    /**
     * Loaded from preferences together with sid in sid() and cleared in clearSession. In this
     * class it is only ever written.
     */
    static String localUrl;

    /**
     * One Gson instance serializes request bodies and is handed to most response handlers, so they
     * parse replies the same way.
     */
    final Gson gson = new Gson();
    /**
     * Built on first use and cached. serviceBaseUrl records which base URL it was built for, so a
     * change can be detected.
     */
    private ApiService service;
    private String serviceBaseUrl;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Rebuilds the Retrofit service whenever Interface.BaseUrl differs from the cached value;
     * TextUtils.equals also treats two nulls as equal. The method is synchronized, so two threads
     * cannot build and swap services at the same moment. Retrofit's builder throws if a base URL
     * with a path does not end in "/".
     */
    private synchronized ApiService service() {
        if (service == null || !TextUtils.equals(serviceBaseUrl, Interface.BaseUrl)) {
            serviceBaseUrl = Interface.BaseUrl;
            service = new Retrofit.Builder()
                    .baseUrl(serviceBaseUrl)
                    .addConverterFactory(JsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    private static PreferencesStore prefs() {
        return PreferencesStore.getInstance(Interface.getContext());
    }

    /**
     * Reads preferences only while sid is null. clearSession stores "" rather than null, so after
     * a logout this returns "" without going back to preferences. It is not synchronized, so two
     * threads can both load at the same time.
     */
    private static String sid() {
        if (sid == null) {
            sid = prefs().getString("sid", "");
            localUrl = prefs().getString("localUrl", "");
        }
        return sid;
    }

    /**
     * Sends {"m": m, "sid": sid, key1: value1, ...}; keysAndValues alternate key and value.
     */
    private Call<String> post(String m, Object... keysAndValues) {
        // LinkedHashMap keeps insertion order, so the JSON starts with m, then sid, then the
        // caller's keys in order. A repeated key overwrites the earlier value in place.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("m", m);
        // The call to sid() both tests the session and loads the static field, so the next line
        // can read sid directly. A logged-out request simply carries no sid key.
        if (!TextUtils.isEmpty(sid())) {
            params.put("sid", sid);
        }
        // Walks the pairs two at a time. A trailing key with no value is dropped: ("imei", "1",
        // "x") sends only imei. A key that is not a String throws ClassCastException. Values keep
        // their Java type, so a double becomes a JSON number and a List becomes a JSON array.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Gson's default settings skip null values, so a null argument removes its key from the
        // body rather than sending null.
        return service().postAppService(RequestBody.create(JSON, gson.toJson(params)));
    }

    /**
     * Keeps the path and query of an absolute URL and sends it to the configured server.
     */
    private static String rebase(String url) {
        // A null URL, or one that HttpUrl cannot parse (a relative path, for example), is returned
        // unchanged and left to Retrofit to resolve.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        // The leading "/" is cut so the path resolves relative to BaseUrl and keeps any path
        // BaseUrl already has. With base path /api/, the path /pay.php and query oid=7 become
        // api/pay.php?oid=7 on BaseUrl's host. A fragment is dropped.
        String rest = parsed.encodedPath().substring(1);
        if (parsed.encodedQuery() != null) {
            rest += "?" + parsed.encodedQuery();
        }
        // HttpUrl.get throws IllegalArgumentException if Interface.BaseUrl is not a valid http or
        // https URL.
        return HttpUrl.get(Interface.BaseUrl).resolve(rest).toString();
    }

    /**
     * Returns a 32-character lower-case hex MD5 of the UTF-8 bytes. The %032x format puts back the
     * leading zeros that BigInteger drops, so a digest starting with byte 0x0a still gives "0a" at
     * the front.
     */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so this path is not expected. Any
            // failure is rethrown unchecked, and callers get no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public void getVoipKey(String imei, String channelName, AppCallback<VoIPChannelEntity> callback) {
        // The channel name also goes to the handler, which can then pair the returned channelKey
        // with the channel it was asked for.
        post("getvoipkey", "imei", imei, "channelname", channelName)
                .enqueue(new VoIPChannelResponseHandler(this, gson, channelName, callback));
    }

    public void queryCircle(String imei, AppCallback<CircleEntity> callback) {
        post("querycircle", "imei", imei).enqueue(new CircleEntityCallback(this, gson, callback));
    }

    /**
     * Sends a GET to the rebased URL and passes the body through as raw text, with no JSON
     * parsing. The app-update check, for example, reads "<versionCode>;<versionName>" this way.
     */
    public void getStringResponse(String url, AppCallback<String> callback) {
        service().getUrl(rebase(url)).enqueue(new RawStringCallback(this, callback));
    }

    /**
     * Reads the whole file into memory and sends it Base64-encoded inside JSON, so memory use is
     * about the file size plus a third more; 3000 bytes become 4000 characters. The body goes to
     * the updatefile endpoint rather than appservice.
     */
    public void updateFile(String path, String type, AppCallback<UpdateFileEntity> callback) {
        File file = new File(path);
        Buffer bytes = new Buffer();
        try {
            InputStream in = new FileInputStream(file);
            try {
                bytes.readFrom(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("m", "updatefile");
        // Unlike post, sid is added even when it is "", so a logged-out upload still carries the
        // key.
        params.put("sid", sid());
        params.put("type", type);
        params.put("name", file.getName());
        // NO_WRAP keeps line breaks out of the Base64 text. readByteArray empties the buffer as it
        // reads.
        params.put("content", Base64.encodeToString(bytes.readByteArray(), Base64.NO_WRAP));
        service().postUpdateFile(RequestBody.create(JSON, gson.toJson(params)))
                .enqueue(new UpdateFileResponseHandler(this, gson, callback));
    }

    public void login(String phone, String password, String lang, AppCallback callback) {
        // Reuses a stored client id. When none is stored, a new random UUID is made for every
        // call, and it goes to the handler along with the credentials.
        String clientId = prefs().getString("clientsid", "");
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
        }
        String model = Build.MODEL;
        // Build.MODEL reports the phone model to the server. The handler also gets phone,
        // password, lang, clientId and model, so it has everything it needs to keep the login
        // details.
        post("login", "phone", phone, "password", password, "lang", lang,
                "clientsid", clientId, "model", model)
                .enqueue(new LoginEntityCallback(this, phone, password, lang, clientId, model, callback));
    }

    public void registerUser(String phone, String cc, String password, String code, AppCallback<EmptyEntity> callback) {
        // Each method below enqueues a handler class of its own, even where the reply is just the
        // plain EmptyEntity.
        post("register", "phone", phone, "cc", cc, "password", password, "code", code)
                .enqueue(new RegisterResponseHandler(this, gson, callback));
    }

    public void resetPassword(String phone, String confirmPwd, String newPwd, AppCallback<EmptyEntity> callback) {
        post("resetpwd", "phone", phone, "confirmpwd", confirmPwd, "newpwd", newPwd)
                .enqueue(new ResetPasswordResponseHandler(this, gson, callback));
    }

    public void getImageCaptcha(AppCallback<GetImagecaptchaEntity> callback) {
        // Sent with only "m" and, when a session exists, sid. The reply id and image feed a later
        // sendSms.
        post("getimagecaptcha").enqueue(new GetImagecaptchaEntityHandler(this, gson, callback));
    }

    public void sendSms(String phone, String type, String captchaId, String captcha, AppCallback<EmptyEntity> callback) {
        post("sendsms", "phone", phone, "type", type, "captchaid", captchaId, "captcha", captcha)
                .enqueue(new SendSmsResponseHandler(this, gson, callback));
    }

    public void changePassword(String oldPwd, String newPwd, AppCallback<EmptyEntity> callback) {
        post("changepwd", "oldpwd", oldPwd, "newpwd", newPwd)
                .enqueue(new ChangePasswordResponseHandler(this, gson, callback));
    }

    public void reloadObject(AppCallback<ObjectEntity> callback) {
        // This handler is not given the shared Gson, unlike most others.
        post("reload").enqueue(new ObjectEntityHandler(this, callback));
    }

    public void clearSession() {
        // Empties the preference store, then blanks the statics so sid() does not reload an old
        // session. The blank value is "" rather than null, which stops later calls from reading
        // preferences again.
        prefs().clear();
        sid = "";
        localUrl = "";
    }

    public void bindPushUid() {
        // Binds the push service to the stored login phone, or to "" when none is stored.
        PushInterface.bindUid(prefs().getString("phone", ""));
    }

    public void resetPasswordByEmail(String email, String flag, AppCallback<EmptyEntity> callback) {
        // Logged-out flow, so the body usually carries no sid.
        post("resetpwdbyemail", "email", email, "flag", flag)
                .enqueue(new EmptyTracedResponseHandler(this, gson, callback));
    }

    public void bindFcm(String token, AppCallback<EmptyEntity> callback) {
        post("fcmbind", "token", token).enqueue(new FcmBindResponseHandler(this, gson, callback));
    }

    public void bindDevice(String imei, String family, String mobile, String supportphone, String supportqq,
                           String adminphone, String admin, String relationship, AppCallback<EmptyEntity> callback) {
        // The nine values are sent in the same order as the parameters, under the keys the server
        // expects.
        post("bind", "imei", imei, "family", family, "mobile", mobile, "supportphone", supportphone,
                "supportqq", supportqq, "adminphone", adminphone, "admin", admin, "relationship", relationship)
                .enqueue(new EmptyFullyTracedResponseHandler(this, gson, callback));
    }

    public void setObjectName(String imei, String name, AppCallback<EmptyEntity> callback) {
        post("setobjectname", "imei", imei, "oname", name)
                .enqueue(new EmptyEntityCallHandler(this, gson, callback));
    }

    public void removeUser(String imei, AppCallback<EmptyEntity> callback) {
        post("delete", "imei", imei).enqueue(new EmptyEntityHandler(this, gson, callback));
    }

    public void changeAdmin(String imei, String phone, AppCallback<EmptyEntity> callback) {
        // The phone here is the member's phone that the server makes the new admin for this watch.
        post("changeadmin", "imei", imei, "phone", phone).enqueue(new EmptyEntityListener(this, gson, callback));
    }

    public void checkImei(String imei, AppCallback<CheckImeiEntity> callback) {
        post("checkimei", "imei", imei).enqueue(new CheckImeiResponseHandler(this, gson, callback));
    }

    public void setObjectInfo(String imei, String family, String height, String weight, String gender, String age,
                              String stride, String headImgUrl, AppCallback<EmptyEntity> callback) {
        post("setobjectinfo", "imei", imei, "family", family, "height", height, "weight", weight,
                "gender", gender, "age", age, "stride", stride, "headimgurl", headImgUrl)
                .enqueue(new EmptyEntityResponseHandler(this, gson, callback));
    }

    public void setParam(String imei, String timezone, String cmd, String value, AppCallback<EmptyEntity> callback) {
        // The timezone is passed through as given; the server accepts "" or "null" for it.
        post("setparam", "imei", imei, "timezone", timezone, "cmd", cmd, "value", value)
                .enqueue(new EmptyEntityResponseListener(this, gson, callback));
    }

    public void queryDeviceSetting(String imei, AppCallback<DeviceSettingEntity> callback) {
        post("querydevicesetting", "imei", imei).enqueue(new DeviceSettingResponseHandler(this, gson, callback));
    }

    public void queryDeviceInfo(String imei, AppCallback<DeviceInfoEntity> callback) {
        post("querydeviceinfo", "imei", imei).enqueue(new DeviceInfoEntityCallback(this, gson, callback));
    }

    public void queryHealthValue(String imei, AppCallback<HealthValueEntity> callback) {
        post("queryhealthvalue", "imei", imei).enqueue(new HealthValueEntityCallback(this, gson, callback));
    }

    public void queryPhonebook(String imei, AppCallback<PhonebookEntity> callback) {
        post("queryphonebook", "imei", imei).enqueue(new PhonebookResponseHandler(this, gson, callback));
    }

    public void editPhone(String imei, String oldPhone, String cc, String phone, String name, String shortPhone,
                          String defaultImg, AppCallback<EmptyEntity> callback) {
        // Pass "" as oldPhone to add a new entry; otherwise it names the entry to replace.
        post("editphonebook", "imei", imei, "oldphone", oldPhone, "cc", cc, "phone", phone, "name", name,
                "shortphone", shortPhone, "defaultimg", defaultImg)
                .enqueue(new EmptyEntityResultHandler(this, gson, callback));
    }

    public void deletePhone(String imei, String phone, AppCallback<EmptyEntity> callback) {
        post("deletephonebook", "imei", imei, "phone", phone)
                .enqueue(new EmptyTolerantResponseHandler(this, gson, callback));
    }

    public void editRange(String imei, String id, String name, String lat, String lng, String radius, String address,
                          AppCallback<EmptyEntity> callback) {
        // Coordinates go out as lat and lng strings, while queryCircle returns them as y and x. An
        // id of "0" creates a new fence.
        post("editcircle", "imei", imei, "id", id, "name", name, "lat", lat, "lng", lng, "radius", radius,
                "address", address).enqueue(new EditCircleResponseHandler(this, gson, callback));
    }

    public void deleteRange(String imei, String rangeId, AppCallback<EmptyEntity> callback) {
        post("deletecircle", "imei", imei, "id", rangeId).enqueue(new SafeEmptyResponseHandler(this, gson, callback));
    }

    public void requireLocation(String imei, String dtype, AppCallback<EmptyEntity> callback) {
        post("requirelocation", "imei", imei, "dtype", dtype)
                .enqueue(new RequireLocationResponseHandler(this, gson, callback));
    }

    /**
     * Without a session but with stored login data, logs in again first; ReportLocationRetryCallback
     * then repeats this call.
     */
    public void reportLocation(double lat, double lng, int battery, float accuracy, int wifi, String address,
                               int monitor, int loctype, AppCallback<String> callback) {
        String phone = prefs().getString("phone", "");
        // With no session but a stored phone, this logs in with the stored password and lang
        // first. The retry callback gets every argument so it can call this method again. With no
        // stored phone, the report goes out without sid.
        if (TextUtils.isEmpty(sid()) && !TextUtils.isEmpty(phone)) {
            login(phone, prefs().getString("password", ""), prefs().getString("lang", ""),
                    new ReportLocationRetryCallback(this, lat, lng, battery, accuracy, wifi, address, monitor, loctype,
                            callback));
            return;
        }
        // Numbers are boxed and reach the JSON as numbers, not strings. The reply is passed on as
        // raw text through a handler that checks for null.
        post("reportlocation", "lat", lat, "lng", lng, "battery", battery, "accuracy", accuracy, "wifi", wifi,
                "address", address, "monitor", monitor, "loctype", loctype)
                .enqueue(new NullCheckedRawStringCallback(this, callback));
    }

    public void queryHistoryPosition(String imei, String start, String end, AppCallback<HisposEntity> callback) {
        // start and end are passed as given, with no format check here.
        post("queryhispos", "imei", imei, "start", start, "end", end)
                .enqueue(new HisposEntityHandler(this, gson, callback));
    }

    public void queryStep(String imei, String start, String end, AppCallback<StepEntity> callback) {
        post("querystep", "imei", imei, "start", start, "end", end).enqueue(new StepEntityCallback(this, gson, callback));
    }

    public void queryMsgHistory(String imei, String start, String end, AppCallback<MsgEntity> callback) {
        post("querymsg", "imei", imei, "start", start, "end", end).enqueue(new MsgResponseHandler(this, gson, callback));
    }

    public void loadDeviceData(String imei, String type, String param, AppCallback<DeviceDataEntity> callback) {
        post("loaddevicedata", "imei", imei, "type", type, "param", param)
                .enqueue(new DeviceDataEntityCallback(this, gson, callback));
    }

    public void queryMessages(String imei, AppCallback<MessageEntity> callback) {
        post("immsgquery", "imei", imei).enqueue(new MessageEntityCallback(this, gson, callback));
    }

    public void confirmMessages(List<String> ids, AppCallback<EmptyEntity> callback) {
        // The list is serialized as a JSON array of strings, not as one string; a null list drops
        // the key.
        post("immsgconfirm", "ids", ids).enqueue(new EmptyResponseHandler(this, gson, callback));
    }

    public void submitMessage(String content, String conversation, String receiver, AppCallback<SubmitEntity> callback) {
        // content must already be the message's JSON text. The utctime in the reply comes back
        // through SubmitEntity.
        post("immsgsubmit", "content", content, "conversation", conversation, "receiver", receiver)
                .enqueue(new SubmitEntityCallback(this, gson, callback));
    }

    public void sendImMessage(String imei, String msgtype, String content, AppCallback<EmptyEntity> callback) {
        post("sendimmsg", "imei", imei, "msgtype", msgtype, "content", content)
                .enqueue(new EmptyStrictResponseHandler(this, gson, callback));
    }

    /**
     * Returns null while logged out.
     */
    public CommandEntity buildCommandEntity() {
        // Returns null unless both a stored phone and a session id exist. The sid() call loads the
        // static field before it is read below.
        String phone = prefs().getString("phone", "");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(sid())) {
            return null;
        }
        CommandEntity entity = new CommandEntity();
        entity.setPhone(phone);
        // The hash is the MD5 of the phone followed directly by the sid, with no separator: phone
        // "138" and sid "ab" hash the text "138ab". cmd, time and content are left for the caller.
        entity.setHash(md5(phone + sid));
        return entity;
    }

    public void transferWatchData(String imei, String data, String level, AppCallback<EmptyEntity> callback) {
        // data must be the full push envelope as JSON text, for example from
        // CommandEntity.toString, wrapped with pushtype and msgid.
        post("senddatatowatch", "imei", imei, "data", data, "level", level)
                .enqueue(new EmptyQuietResponseHandler(this, gson, callback));
    }

    public void queryService(String imei, String serviceName, AppCallback<QueryServiceEntity> callback) {
        post("queryservice", "imei", imei, "service", serviceName)
                .enqueue(new QueryServiceEntityHandler(this, gson, callback));
    }

    public void getPayType(String url, AppCallback<List<PayTypeEntity>> callback) {
        // Sends a GET to the rebased URL. The handler turns the JSON array in the reply into a
        // list.
        service().getUrl(rebase(url)).enqueue(new PayTypeListHandler(this, callback));
    }

    public void createPayment(String url, String imei, String ptype, AppCallback<PayInfoEntity> callback) {
        // Posts a form, not JSON. sid() may be "" here, and the reply is parsed into PayInfoEntity
        // without the shared Gson.
        service().postWithSidImei(rebase(url), sid(), imei, ptype).enqueue(new PayInfoResponseHandler(this, callback));
    }

    public void getPayInfo(String imei, String productId, String receipt, AppCallback<PayInfoEntity> callback) {
        // Same reply shape as createPayment, but sent through appservice with a store receipt.
        post("getpayinfo", "imei", imei, "productid", productId, "receipt", receipt)
                .enqueue(new PayInfoEntityHandler(this, gson, callback));
    }

    public void getRequestWithParam(String url, String oid, Callback<String> callback) {
        // The caller's own Retrofit callback gets the raw text, so the caller must read "1" as
        // paid and "0" as not yet paid.
        service().postWithOid(rebase(url), oid).enqueue(callback);
    }

    public void getWtToken(AppCallback<WTTokenEntity> callback) {
        // Sent with only "m" and sid. The reply is parsed into WTTokenEntity, which adds nothing
        // to result and reason.
        post("getwttoken").enqueue(new WTTokenEntityCallback(this, gson, callback));
    }
}
