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
 * Static entry point for the app. Each call forwards to ApiClient.getInstance(), except uploads,
 * which go through FileUploader. Results arrive through callbacks, apart from
 * createBaseCommandEntity. Only sendPositionInfo checks its arguments; nulls and empty strings are
 * forwarded as given.
 */
public class Http {
    public static void getVoIPKey(String imei, String params, AppCallback<VoIPChannelEntity> callback) {
        ApiClient.getInstance().getVoipKey(imei, params, callback);
    }

    public static void queryCircle(String imei, AppCallback<CircleEntity> callback) {
        ApiClient.getInstance().queryCircle(imei, callback);
    }

    /**
     * The type string is passed on as is, and the reply arrives as a raw String, not a parsed
     * entity.
     */
    public static void checkUpdate(String type, AppCallback<String> callback) {
        ApiClient.getInstance().getStringResponse(type, callback);
    }

    /**
     * Uploads bypass ApiClient, and the outcome arrives through UploadCallback.
     */
    public static void uploadHeadImage(String imeiCode, String userId, File file, UploadCallback callback) {
        FileUploader.uploadHeadImage(imeiCode, userId, file, callback);
    }

    public static void uploadRecordVoice(String imeiCode, String userId, File file, UploadCallback callback) {
        FileUploader.uploadRecordVoice(imeiCode, userId, file, callback);
    }

    public static void updatefile(String imei, String file, AppCallback<UpdateFileEntity> callback) {
        ApiClient.getInstance().updateFile(imei, file, callback);
    }

    /**
     * All values go as strings, so numeric fields such as heigth and weight are formatted by the
     * caller.
     */
    public static void setObjectInfo(String phone, String family, String heigth, String weight, String gender, String age, String stride, String stridedutation, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().setObjectInfo(phone, family, heigth, weight, gender, age, stride, stridedutation, callback);
    }

    public static void resetpwd(String phone, String password, String code, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().resetPassword(phone, password, code, callback);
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

    public static void login(String phone, String password, String pushId, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().login(phone, password, pushId, callback);
    }

    public static void register(String phone, String password, String code, String reg_mode, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().registerUser(phone, password, code, reg_mode, callback);
    }

    /**
     * This forwards to resetPasswordByEmail with an email and flag, while resetpwd uses phone and
     * code.
     */
    public static void forgetPassword(String email, String flag, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().resetPasswordByEmail(email, flag, callback);
    }

    public static void reload(AppCallback<ObjectEntity> callback) {
        ApiClient.getInstance().reloadObject(callback);
    }

    /**
     * Takes no callback, so the caller cannot observe when or whether the session was cleared.
     */
    public static void clearData() {
        ApiClient.getInstance().clearSession();
    }

    public static void bindUid() {
        ApiClient.getInstance().bindPushUid();
    }

    public static void queryPhonebook(String imei, AppCallback<PhonebookEntity> callback) {
        ApiClient.getInstance().queryPhonebook(imei, callback);
    }

    public static void bind(String imei, String family, String mobile, String supportphone, String supportqq, String adminphone, String admin, String relationship, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().bindDevice(imei, family, mobile, supportphone, supportqq, adminphone, admin, relationship, callback);
    }

    /**
     * Named delete, but it forwards to removeUser for the given imei.
     */
    public static void delete(String imei, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().removeUser(imei, callback);
    }

    public static void changeAdmin(String imei, String usersId, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().changeAdmin(imei, usersId, callback);
    }

    public static void changPwd(String oldpwd, String newpwd, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().changePassword(oldpwd, newpwd, callback);
    }

    public static void editFamilyNumber(String imei, String number, String name, String relation, String showAtDashboard, String admin, String managerPhone, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().editPhone(imei, number, name, relation, showAtDashboard, admin, managerPhone, callback);
    }


    public static void deleteFamilyNumber(String imei, String number, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().deletePhone(imei, number, callback);
    }

    /**
     * lat and lng are strings here and, unlike in sendPositionInfo, are not range-checked.
     */
    public static void rangeEdit(String imei, String lat, String lng, String range_name, String address, String range_value, String range_checked, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().editRange(imei, lat, lng, range_name, address, range_value, range_checked, callback);
    }

    /**
     * rangeId picks the circle to delete. Circles are read with queryCircle.
     */
    public static void deleteCircle(String imei, String rangeId, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().deleteRange(imei, rangeId, callback);

    }

    public static void setParam(String apikey, String cmd, String timezone, String params, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().setParam(apikey, cmd, timezone, params, callback);
    }

    public static void setObjectName(String apikey, String objectname, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().setObjectName(apikey, objectname, callback);
    }


    public static void fcmbind(String pushUid, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().bindFcm(pushUid, callback);
    }

    public static void requestLocation(String imei, String timezone, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().requireLocation(imei, timezone, callback);
    }

    /**
     * Both range checks run before any request is built. Invalid coordinates throw
     * IllegalArgumentException to the caller synchronously and never reach the callback.
     */
    public static void sendPositionInfo(double latitude, double longitude, int battery
            , float gps_accuracy
            , int wifi
            , String address
            , int monitor, int locationtype
            , AppCallback<String> callback) {
        // Bounds are inclusive: 90 and -90 pass, while 90.5 throws. NaN also passes, because every
        // comparison with NaN is false.
        if (latitude > 90 || latitude < -90) {
            throw new IllegalArgumentException("illegal latitude");
        }
        // Same inclusive rule: 180 and -180 pass, while -180.1 throws.
        if (longitude > 180 || longitude < -180) {
            throw new IllegalArgumentException("illegal longitude");
        }

        // Battery, accuracy, wifi, monitor and locationtype are forwarded without checks.
        ApiClient.getInstance().reportLocation(latitude, longitude
                , battery, gps_accuracy, wifi, address, monitor, locationtype, callback);
    }

    /**
     * amount is a string and is forwarded unchecked.
     */
    public static void getFormPayData(String imei,String amount,String title, AppCallback<PayInfoEntity> callback){
        ApiClient.getInstance().createPayment(imei,amount,title,callback);
    }

    public static void getPayInfo(String imei, String productID, String iapReceipt, AppCallback<PayInfoEntity> callback) {
        ApiClient.getInstance().getPayInfo(imei, productID, iapReceipt, callback);
    }

    public static void getPayType(String imei, AppCallback<List<PayTypeEntity>> callback) {
        ApiClient.getInstance().getPayType(imei, callback);
    }

    public static void getWtToken(AppCallback<WTTokenEntity> callback) {
        ApiClient.getInstance().getWtToken(callback);
    }

    /**
     * This is the only method here that returns a value directly instead of through a callback.
     */
    public static CommandEntity createBaseCommandEntity(){
        return ApiClient.getInstance().buildCommandEntity();
    }

    public static void sendDataToWatch(String imei, String applicationName, String commandString, AppCallback<EmptyEntity> callback) {
        ApiClient.getInstance().transferWatchData(imei, applicationName, commandString, callback);
    }

    public static void immsgQuery(String imei, AppCallback<MessageEntity> queryCallback) {
        ApiClient.getInstance().queryMessages(imei, queryCallback);
    }

    /**
     * ids is passed through, and an empty list is not filtered out here.
     */
    public static void immsgConfirm(List<String> ids, AppCallback<EmptyEntity> confirmCallback) {
        ApiClient.getInstance().confirmMessages(ids, confirmCallback);
    }

    public static void immsgSubmit(String imei, String content,String toTheImeiName, AppCallback<SubmitEntity> submitCallback) {
        ApiClient.getInstance().submitMessage(imei, content,toTheImeiName, submitCallback);
    }

    /**
     * fromId and limit are strings, so paging values are not range-checked here.
     */
    public static void queryMsg(String imei, String fromId, String limit, AppCallback<MsgEntity> queryCallback) {
        ApiClient.getInstance().queryMsgHistory(imei, fromId, limit, queryCallback);
    }

    public static void loadDeviceData(String imei, String fromId, String limit, AppCallback<DeviceDataEntity> deviceDataCallback) {
        ApiClient.getInstance().loadDeviceData(imei, fromId, limit, deviceDataCallback);
    }

    /**
     * startTime and endTime are forwarded as strings. Their format and order are not checked here.
     */
    public static void queryHispos(String imei, String startTime, String endTime, AppCallback<HisposEntity> queryHispos) {
        ApiClient.getInstance().queryHistoryPosition(imei, startTime, endTime, queryHispos);
    }

    /**
     * The callback parameter keeps the name queryHispos but receives a StepEntity.
     */
    public static void queryStep(String imei, String countdate, String day_range, AppCallback<StepEntity> queryHispos) {
        ApiClient.getInstance().queryStep(imei, countdate, day_range, queryHispos);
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

    public static void sendsms(String imei, String countrycode, String code, String phone, AppCallback<EmptyEntity> emptyEntityAppCallback) {
        ApiClient.getInstance().sendSms(imei, countrycode, code, phone, emptyEntityAppCallback);
    }

    /**
     * Takes a raw Retrofit Callback, so the caller handles both HTTP replies and failures itself,
     * without AppCallback.
     */
    public static void postFormOrderIdData(String orderId, String postjson, Callback<String> callback) {
        ApiClient.getInstance().getRequestWithParam(orderId, postjson, callback);

    }

    public static void queryservice(String imei, String vip, AppCallback<QueryServiceEntity> queryServiceCallback) {
        ApiClient.getInstance().queryService(imei, vip, queryServiceCallback);

    }

    public static void checkImei(String imei, AppCallback<CheckImeiEntity> checkImeiCallback) {
        ApiClient.getInstance().checkImei(imei, checkImeiCallback);
    }

    /**
     * Unlike immsgSubmit, this reports an EmptyEntity rather than a SubmitEntity.
     */
    public static void sendimmsg(String imei, String content, String toTheImei, AppCallback<EmptyEntity> immsgCallback) {
        ApiClient.getInstance().sendImMessage(imei, content, toTheImei, immsgCallback);
    }

}
