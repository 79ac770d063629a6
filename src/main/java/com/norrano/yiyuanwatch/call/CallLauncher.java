/*
 * Starts one-to-one calls in two stages. A static entry point asks Http.getVoIPKey for a VoIP
 * channel under a request id, and the matching callback later calls launchCall to open
 * SingleCallAty. sendInvite goes through InviteCallback, which first pushes the channel to the
 * receiving watch. startAudioCall and startVideoCall go straight to the screen through
 * AudioCallCallback or VideoCallCallback. launchCall packs every call detail into Intent extras
 * under fixed string keys.
 */
package com.norrano.yiyuanwatch.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.aty.SingleCallAty;

import java.util.UUID;

public class CallLauncher {

    /**
     * Each invite gets a random UUID as its request id, so callers never supply one. The msgType
     * chosen here later becomes both the pushed message type and the media extra of the call
     * screen.
     */
    public static void sendInvite(Context context, String msgType, String userName, String avatarPath, String receiver) {
        String requestId = UUID.randomUUID().toString();
        Http.getVoIPKey(receiver, requestId, new InviteCallback(msgType, context, receiver, userName, avatarPath));
    }

    /**
     * Unlike sendInvite, the caller supplies the request id; destUser is both the target of the
     * key lookup and the destUser extra on the launched screen.
     */
    public static void startAudioCall(Context context,
                                      String requestId,
                                      String name,
                                      String imagePath,
                                      String destUser,
                                      String phone,
                                      String hash
                                      ) {
        Http.getVoIPKey(destUser, requestId, new AudioCallCallback(context, name, imagePath, destUser, phone, hash));
    }

    public static void startVideoCall(Context context, String requestId, String name, String imagePath, String destUser, String phone, String hash) {
        // Same path as the audio call, except that VideoCallCallback marks the screen with the
        // video media label.
        Http.getVoIPKey(destUser, requestId, new VideoCallCallback(context, name, imagePath, destUser, phone, hash));
    }

    /**
     * open call
     */
    static void launchCall(String channelName,
                  String channelKey,
                  String callType,
                  Context context,
                  String mediaType,
                  String name,
                  String imagePath,
                  String destUser,
                  String phone,
                  String hash) {
        // The extra keys are exact strings, including the lowercase "calltype" and "imagepath";
        // renaming one must be matched wherever these extras are read.
        Intent intent = new Intent(context, SingleCallAty.class);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelKey", channelKey);
        intent.putExtra("media", mediaType);
        intent.putExtra("calltype", callType);
        intent.putExtra("name", name);
        intent.putExtra("imagepath", imagePath);
        intent.putExtra("destUser", destUser);
        intent.putExtra("phone", phone);
        intent.putExtra("hash", hash);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The flag
        // is skipped only when context is both an Activity and an AppCompatActivity.
        if (!(context instanceof Activity) || !(context instanceof AppCompatActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
