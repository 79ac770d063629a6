package com.norrano.yiyuanwatch.contacts;

/**
 * Reply to the requirelocation command of the refresh button: handled as the locate button's reply
 * (LocateReplyCallback), a toast and a later reload on success, the server's reason otherwise.
 */
class RefreshReplyCallback extends LocateReplyCallback {
    RefreshReplyCallback(MapFragment fragment) {
        super(fragment);
    }
}
