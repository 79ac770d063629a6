/*
 * Turns a raw error string into localized text. getErrorMessage compares the string against a
 * fixed set of known messages and returns the matching string resource. Any string it does not
 * know is returned as it came.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;

import com.norrano.yiyuanwatch.R;

public class ErrorMessages {
    /**
     * The switch compares with String.equals, so a match must be exact, including case and
     * spacing. For example, "captcha" returns the error_captcha text, while "Captcha" or "captcha
     * " falls through and is returned unchanged. Switching on a null String throws
     * NullPointerException, so callers must pass a non-null error.
     */
    public static String getErrorMessage(Context context, String error) {
        switch (error) {
            case "country code not match to phone":
                return context.getString(R.string.error_country_code_not_match_to_phone);
            case "captcha":
                return context.getString(R.string.error_captcha);
            case "already bind":
                return context.getString(R.string.error_already_bind);
            case "already bind to other user":
                return context.getString(R.string.error_already_bind_to_other_user);
            case "database excute failed":
                return context.getString(R.string.error_database_excute_failed);
            case "database query failed":
                return context.getString(R.string.error_database_query_failed);
            case "decrypt error":
                return context.getString(R.string.error_decrypt_error);
            case "device not reply yet":
                return context.getString(R.string.error_device_not_reply_yet);
            case "email not match":
                return context.getString(R.string.error_email_not_match);
            case "hash not match":
                return context.getString(R.string.error_hash_not_match);
            case "illegal access":
                return context.getString(R.string.error_illegal_access);
            case "imei not exists":
                return context.getString(R.string.error_imei_not_exists);
            case "imei not online":
                return context.getString(R.string.error_imei_not_online);
            case "invalid format":
                return context.getString(R.string.error_invalid_format);
            case "not bind":
                return context.getString(R.string.error_not_bind);
            case "phonebook can't duplicate":
                return context.getString(R.string.error_phonebook_cant_duplicate);
            case "phone number error":
                return context.getString(R.string.error_phone_number_error);
            case "password not match":
                return context.getString(R.string.error_password_not_match);
            case "score not enough":
                return context.getString(R.string.error_score_not_enough);
            case "send sms error":
                return context.getString(R.string.error_send_sms_error);
            case "server database halt":
                return context.getString(R.string.error_server_database_halt);
            // The two spellings differ only by the space after the comma, and both map to the same
            // resource.
            case "session expired, please login":
            case "session expired,please login":
                return context.getString(R.string.error_session_expired_please_login);
            case "smscode not match":
                return context.getString(R.string.error_sms_code_not_match);
            case "system halt":
                return context.getString(R.string.error_system_halt);
            case "user already bind":
                return context.getString(R.string.error_user_already_bind);
            case "user exists":
                return context.getString(R.string.error_user_exists);
            case "user not exists":
                return context.getString(R.string.error_user_not_exists);
            case "user or password wrong":
                return context.getString(R.string.error_user_or_password_wrong);
            case "version too low":
                return context.getString(R.string.error_version_too_low);
            // The singular and plural endings both map to one message, so either form of the reply
            // is localized.
            case "too often, please wait for seconds":
            case "too often, please wait for second":
                return context.getString(R.string.error_too_often_please_wait_for_seconds);
        }
        // Strings with no case here are returned unchanged. New or unexpected messages still reach
        // the user, just untranslated.
        return error;
    }
}
