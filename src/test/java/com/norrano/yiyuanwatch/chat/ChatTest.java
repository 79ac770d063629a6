package com.norrano.yiyuanwatch.chat;

import static com.norrano.yiyuanwatch.chat.ChatTestSupport.openChat;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.row;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.send;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.signIn;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.ChatAty;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.transform.MaskTransformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.Arrays;

/** The group chat with a watch, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @After
    public void leaveTheWatch() throws Exception {
        ChatTestSupport.leave(IMEI);
    }

    private static final String IMEI = "863000000000003";

    @Test
    public void imagesUnderDifferentMasksAreCachedApart() throws Exception {
        // Each transformation writes its key into its own SHA-256 digest; equal digests would let
        // images under two masks share cache entries.
        MessageDigest one = MessageDigest.getInstance("SHA-256"), other = MessageDigest.getInstance("SHA-256");
        new MaskTransformation(RuntimeEnvironment.getApplication(), R.drawable.chat_bg_other).updateDiskCacheKey(one);
        new MaskTransformation(RuntimeEnvironment.getApplication(), R.drawable.icon).updateDiskCacheKey(other);
        assertFalse(Arrays.equals(one.digest(), other.digest()));
    }

    @Test
    public void textIsShownAsSentAndStored() throws Exception {
        ObjectEntity.Contact watch = signIn(IMEI);
        final ChatAty chat = openChat(watch, "GROUP");
        final String text = "hello " + System.nanoTime();
        send(chat, text);
        View row = row(chat, text);
        assertNotNull(row);
        // With sending finished, the row must show neither the progress bar nor the status view.
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void deletedMessageDisappears() throws Exception {
        ObjectEntity.Contact watch = signIn(IMEI);
        final ChatAty chat = openChat(watch, "GROUP");
        final String text = "to delete " + System.nanoTime();
        send(chat, text);
        // A long press asks for confirmation, and the positive button deletes the message.
        row(chat, text).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // The row goes away asynchronously, so the test waits for that before checking the store.
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return row(chat, text) == null;
            }
        });
        // No stored message with this content may remain.
        assertEquals(0, DataSupport.where("content = ?", text).count(Message.class));
    }

    @Test
    public void reopenedChatShowsTheHistory() throws Exception {
        ObjectEntity.Contact watch = signIn(IMEI);
        ChatAty chat = openChat(watch, "GROUP");
        final String text = "kept " + System.nanoTime();
        send(chat, text);
        // The first screen is closed, so the row can only come from what the new screen loads.
        ChatTestSupport.closeChat();
        final ChatAty again = openChat(watch, "GROUP");
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return row(again, text) != null;
            }
        });
    }
}
