/*
 * Exposes the SDK's server operations as static methods that forward their arguments to the
 * ApiClient singleton or, for file uploads, to FileUploader. Results go to the AppCallback,
 * UploadCallback or Retrofit Callback passed in. The exceptions are createBaseCommandEntity, which
 * returns its value directly, and clearData and bindUid, which take no callback. Only
 * sendPositionInfo checks its arguments before delegating; every other value is passed on
 * unchanged. Several public names differ from the ApiClient methods they call.
 */
package com.norrano.yiyuansdk.server.app.net;

import com.norrano.yiyuansdk.push.entity.CommandEntity;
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

import java.io.File;
import java.util.List;

import retrofit2.Callback;
import upload.FileUploader;
import upload.UploadCallback;

/**
 * Holds no fields. The methods that use ApiClient fetch ApiClient.getInstance() on each call
 * instead of caching it.
 */
public class Http {
    public static void getVoIPKey(String imei, String channelName, AppCallback<VoIPChannelEntity> callback) {
        ApiClient.getInstance().getVoipKey(imei, channelName, callback);
    }

    public static void queryCircle(String imei, AppCallback<CircleEntity> callback) {
        ApiClient.getInstance().queryCircle(imei, callback);
    }

    /**
     * The url string is passed on as is, and the reply arrives as a raw String, not a parsed
     * entity.
     */
    public static void checkUpdate(String url, AppCallback<String> callback) {
        ApiClient.getInstance().getStringResponse(url, callback);
    }

    /**
     * Uploads bypass ApiClient and go to FileUploader, reporting through UploadCallback rather
     * than AppCallback. The voice and IM upload methods work the same way.
     */
    public static void uploadHeadImage(String imeiCode, String userId, File file, UploadCallback callback) {
        FileUploader.uploadHeadImage(imeiCode, userId, file, callback);
    }

    public static void uploadRecordVoice(String imeiCode, String userId, File file, UploadCallback callback) {
        FileUploader.uploadRecordVoice(imeiCode, userId, file, callback);
    }

    public static void updatefile(String path, String type, AppCallback<UpdateFileEntity> callback) {
        ApiClient.getInstance().updateFile(path, type, callback);
    }

    /**
     * All values go as strings, so numeric fields such as height and weight are formatted by the
     * caller.
     */
    public static void setObjectInfo(String imei, String family, String height, String weight, String gender, String age, String stride, String headImgUrl, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().setObjectInfo(imei, family, height, weight, gender, age, stride, headImgUrl, callback);
    }

    /**
     * Mind the argument order: confirmPwd comes before newPwd and reaches ApiClient.resetPassword
     * in that same order.
     */
    public static void resetpwd(String phone, String confirmPwd, String newPwd, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().resetPassword(phone, confirmPwd, newPwd, callback);
    }

    public static void getimagecaptcha(AppCallback<GetImagecaptchaEntity> callback) {
        ApiClient.getInstance().getImageCaptcha(callback);
    }

    public static void uploadIMVoice(String imeiCode, String userId, File file, UploadCallback callback) {
        FileUploader.uploadIMVoice(imeiCode, userId, file, callback);
    }


    public static void uploadIMImage(String imeiCode, String userId, File file, UploadCallback callback) {
        FileUploader.uploadIMImage(imeiCode, userId, file, callback);
    }

    public static void login(String phone, String password, String lang, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().login(phone, password, lang, callback);
    }

    /**
     * Maps to ApiClient.registerUser, with cc forwarded between phone and password in this order.
     */
    public static void register(String phone, String cc, String password, String code, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().registerUser(phone, cc, password, code, callback);
    }

    /**
     * Goes to resetPasswordByEmail with an email and a flag, while resetpwd above goes to
     * resetPassword with a phone.
     */
    public static void forgetPassword(String email, String flag, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().resetPasswordByEmail(email, flag, callback);
    }

    public static void reload(AppCallback<ObjectEntity> callback) {
        ApiClient.getInstance().reloadObject(callback);
    }

    /**
     * Delegates to clearSession and takes no callback, so nothing reports back to the caller.
     */
    public static void clearData() {
        ApiClient.getInstance().clearSession();
    }

    /**
     * Like clearData, it takes no arguments and no callback, and forwards to bindPushUid.
     */
    public static void bindUid() {
        ApiClient.getInstance().bindPushUid();
    }

    public static void queryPhonebook(String imei, AppCallback<PhonebookEntity> callback) {
        ApiClient.getInstance().queryPhonebook(imei, callback);
    }

    /**
     * Forwards eight strings to bindDevice in this exact order. Because all are Strings,
     * reordering either signature would still compile and silently swap fields.
     */
    public static void bind(String imei, String family, String mobile, String supportphone, String supportqq, String adminphone, String admin, String relationship, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().bindDevice(imei, family, mobile, supportphone, supportqq, adminphone, admin, relationship, callback);
    }

    /**
     * Maps to ApiClient.removeUser, passing only the imei.
     */
    public static void delete(String imei, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().removeUser(imei, callback);
    }

    public static void changeAdmin(String imei, String phone, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().changeAdmin(imei, phone, callback);
    }

    /**
     * Passes oldpwd then newpwd to changePassword. Both are Strings, so swapping them would still
     * compile.
     */
    public static void changPwd(String oldpwd, String newpwd, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().changePassword(oldpwd, newpwd, callback);
    }

    /**
     * Maps to ApiClient.editPhone with all seven strings in the same positional order.
     */
    public static void editFamilyNumber(String imei, String oldPhone, String cc, String phone, String name, String shortPhone, String defaultImg, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().editPhone(imei, oldPhone, cc, phone, name, shortPhone, defaultImg, callback);
    }


    public static void deleteFamilyNumber(String imei, String phone, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().deletePhone(imei, phone, callback);
    }

    /**
     * Maps to editRange. lat, lng and radius arrive as strings, so no numeric range check happens
     * here, unlike sendPositionInfo.
     */
    public static void rangeEdit(String imei, String id, String name, String lat, String lng, String radius, String address, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().editRange(imei, id, name, lat, lng, radius, address, callback);
    }

    /**
     * Maps to deleteRange, the counterpart of editRange, with rangeId as the second argument.
     */
    public static void deleteCircle(String imei, String rangeId, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().deleteRange(imei, rangeId, callback);

    }

    /**
     * Sends cmd and value together with timezone, and all four strings go to ApiClient.setParam
     * unchanged.
     */
    public static void setParam(String imei, String timezone, String cmd, String value, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().setParam(imei, timezone, cmd, value, callback);
    }

    public static void setObjectName(String imei, String name, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().setObjectName(imei, name, callback);
    }


    /**
     * Maps to bindFcm with only the token. Unlike bindUid, it reports back through a callback.
     */
    public static void fcmbind(String token, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().bindFcm(token, callback);
    }

    public static void requestLocation(String imei, String dtype, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().requireLocation(imei, dtype, callback);
    }

    /**
     * This is the only method here that validates input. Both bounds are inclusive, so latitude 90
     * and longitude -180 pass, while latitude 90.5 or longitude 181 throws
     * IllegalArgumentException before ApiClient is reached. Battery, gps_accuracy and the other
     * values are not checked, and the reply arrives as a raw String.
     */
    public static void sendPositionInfo(double latitude, double longitude, int battery
            , float gps_accuracy
            , int wifi
            , String address
            , int monitor, int locationtype
            , AppCallback<String> callback) {
        if (latitude > 90 || latitude < -90) {
            throw new IllegalArgumentException("illegal latitude");
        }
        if (longitude > 180 || longitude < -180) {
            throw new IllegalArgumentException("illegal longitude");
        }

        ApiClient.getInstance().reportLocation(latitude, longitude
                , battery, gps_accuracy, wifi, address, monitor, locationtype, callback);
    }

    /**
     * ptype is a string and is forwarded unchecked.
     */
    public static void getFormPayData(String url,String imei,String ptype, AppCallback<PayInfoEntity> callback){
        ApiClient.getInstance().createPayment(url,imei,ptype,callback);
    }

    /**
     * Sends productID and iapReceipt with the imei to getPayInfo. The callback shares
     * PayInfoEntity with getFormPayData.
     */
    public static void getPayInfo(String imei, String productID, String iapReceipt, AppCallback<PayInfoEntity> callback) {
        ApiClient.getInstance().getPayInfo(imei, productID, iapReceipt, callback);
    }

    /**
     * The callback receives a List of PayTypeEntity instead of a single entity.
     */
    public static void getPayType(String url, AppCallback<List<PayTypeEntity>> callback) {
        ApiClient.getInstance().getPayType(url, callback);
    }

    public static void getWtToken(AppCallback<WTTokenEntity> callback) {
        ApiClient.getInstance().getWtToken(callback);
    }

    /**
     * The only method here that returns a value, straight from buildCommandEntity. No callback is
     * involved.
     */
    public static CommandEntity createBaseCommandEntity(){
        return ApiClient.getInstance().buildCommandEntity();
    }

    /**
     * Maps to transferWatchData, and data and level are strings forwarded unchanged.
     */
    public static void sendDataToWatch(String imei, String data, String level, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().transferWatchData(imei, data, level, callback);
    }

    public static void immsgQuery(String imei, AppCallback<MessageEntity> queryCallback) {
        ApiClient.getInstance().queryMessages(imei, queryCallback);
    }

    /**
     * The ids list is passed on as given, and an empty list is not filtered here.
     */
    public static void immsgConfirm(List<String> ids, AppCallback<EmptyEntity> confirmCallback) {
        ApiClient.getInstance().confirmMessages(ids, confirmCallback);
    }

    /**
     * Maps to submitMessage and returns a SubmitEntity through submitCallback rather than an
     * EmptyEntity.
     */
    public static void immsgSubmit(String content, String conversation,String receiver, AppCallback<SubmitEntity> submitCallback) {
        ApiClient.getInstance().submitMessage(content, conversation,receiver, submitCallback);
    }

    /**
     * start and end are strings, so their values are not range-checked here.
     */
    public static void queryMsg(String imei, String start, String end, AppCallback<MsgEntity> queryCallback) {
        ApiClient.getInstance().queryMsgHistory(imei, start, end, queryCallback);
    }

    public static void loadDeviceData(String imei, String type, String param, AppCallback<DeviceDataEntity> deviceDataCallback) {
        ApiClient.getInstance().loadDeviceData(imei, type, param, deviceDataCallback);
    }

    /**
     * Maps to queryHistoryPosition. startTime and endTime are strings that are not checked here,
     * as in queryMsg and queryStep.
     */
    public static void queryHispos(String imei, String startTime, String endTime, AppCallback<HisposEntity> hisposCallback) {
        ApiClient.getInstance().queryHistoryPosition(imei, startTime, endTime, hisposCallback);
    }

    public static void queryStep(String imei, String start, String end, AppCallback<StepEntity> stepCallback) {
        ApiClient.getInstance().queryStep(imei, start, end, stepCallback);
    }

    public static void queryHealthValue(String imei, AppCallback<HealthValueEntity> healthCallback) {
        ApiClient.getInstance().queryHealthValue(imei, healthCallback);
    }

    public static void queryDeviceSetting(String imei, AppCallback<DeviceSettingEntity> deviceSettingEntityAppCallback) {
        ApiClient.getInstance().queryDeviceSetting(imei, deviceSettingEntityAppCallback);
    }

    public static void queryDeviceInfo(String imei, AppCallback<DeviceInfoEntity> deviceInfoEntityAppCallback) {
        ApiClient.getInstance().queryDeviceInfo(imei, deviceInfoEntityAppCallback);

    }

    /**
     * Maps to sendSms, with captchaId and captcha going along with phone and type in that order.
     */
    public static void sendsms(String phone, String type, String captchaId, String captcha, AppCallback<EmptyEntity> emptyEntityAppCallback) {
        ApiClient.getInstance().sendSms(phone, type, captchaId, captcha, emptyEntityAppCallback);
    }

    /**
     * Unlike the rest, this takes a raw Retrofit Callback<String>, so no AppCallback wrapper is
     * involved and the caller handles the Response itself. It goes through getRequestWithParam
     * with url and orderId.
     */
    public static void postFormOrderIdData(String url, String orderId, Callback<String> callback) {
        ApiClient.getInstance().getRequestWithParam(url, orderId, callback);

    }

    /**
     * Maps to queryService, with both imei and service forwarded unchanged.
     */
    public static void queryservice(String imei, String service, AppCallback<QueryServiceEntity> queryServiceCallback) {
        ApiClient.getInstance().queryService(imei, service, queryServiceCallback);

    }

    public static void checkImei(String imei, AppCallback<CheckImeiEntity> checkImeiCallback) {
        ApiClient.getInstance().checkImei(imei, checkImeiCallback);
    }

    /**
     * Maps to sendImMessage. Separate from immsgSubmit, it takes an imei and msgtype rather than a
     * conversation and receiver.
     */
    public static void sendimmsg(String imei, String msgtype, String content, AppCallback<EmptyEntity> immsgCallback) {
        ApiClient.getInstance().sendImMessage(imei, msgtype, content, immsgCallback);
    }

}
