/*
 * Reply of getimagecaptcha. Its id goes back as captchaid in sendsms, together with the user's
 * answer.
 */
package com.norrano.yiyuansdk.server.app.entity;

/**
 * An image captcha: its id and the picture as Base64.
 */
public class GetImagecaptchaEntity extends EmptyEntity {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
