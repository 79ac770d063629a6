/*
 * Runs one chat screen with a watch contact. The launching intent chooses a GROUP or a PRIVATE
 * conversation, and messages are either typed into an input box or recorded as voice by holding a
 * button. Messages live in a local LitePal table: new ones are saved there, added to the messages
 * list that the MessageAdapter renders, and passed on to helper callbacks, while history and newer
 * rows are read back by time, 20 at a time for history. onCreate builds the views and the adapter
 * in initView, then fills userInfoMap, asks the server for pending messages and registers with
 * EventBus. From then on a DataHolder event with code 9 reloads rows newer than the last shown
 * message, and each onResume marks the contact's unread rows as read.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.MessageEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.MessageAdapter;
import com.norrano.yiyuanwatch.bean.ChatUserInfo;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.util.AudioPlayer;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.util.VoiceRecorder;
import com.norrano.yiyuanwatch.widget.ChatEditText;
import com.norrano.yiyuanwatch.widget.ChatRecyclerView;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Acts as its own listener for button clicks, record-button touches, text changes, recorder events
 * and long presses on list items; clicks are told apart by comparing the view reference.
 */
public class ChatAty extends BaseAty implements View.OnTouchListener, View.OnClickListener, VoiceRecorder.RecordingCallback, TextWatcher, OnItemLongClickListener {

    /**
     * Fills userInfoMap, keyed by IMEI, with the names and pictures the adapter shows beside
     * messages. A group asks the server for the contact's phonebook through PhonebookCallback; a
     * private chat builds both entries locally.
     */
    private void loadUserInfo(final Message.ConversationType chatType) {
        if (chatType == Message.ConversationType.GROUP) {
            Http.queryPhonebook(contact.getImei(), new PhonebookCallback(this));
        } else {
            // The object list is stored in preferences as JSON; the first entry of its list is
            // taken as the local user. When nothing usable is parsed, only the contact entry below
            // is added.
            String objList = PrefsHelper.getInstance(this).getString("__objects", "");
            ObjectEntity objectEntity = new Gson().fromJson(objList, ObjectEntity.class);
            if (objectEntity != null && objectEntity.getObjectlist() != null) {
                ObjectEntity.Contact contact = objectEntity.getObjectlist().get(0);
                ChatUserInfo self = new ChatUserInfo();
                self.setDefaultImg(contact.getDefaultimg());
                self.setImageurl(contact.getHeadimgurl());
                self.setName(contact.getOname());
                self.setPhone(contact.getImei());
                userInfoMap.put(self.getPhone(), self);
            }

            // The chat partner comes from the intent's contact; if its IMEI equals the local
            // entry's key, this put replaces that entry.
            ChatUserInfo other = new ChatUserInfo();
            other.setDefaultImg(this.contact.getDefaultimg());
            other.setImageurl(this.contact.getHeadimgurl());
            other.setName(this.contact.getOname());
            other.setPhone(this.contact.getImei());
            userInfoMap.put(other.getPhone(), other);
        }
    }

    /**
     * saveOrUpdateAsync updates a row with the same time, receiver, sender and conversation, or
     * else inserts one, so saving the same message twice does not duplicate it. The adapter
     * refreshes when the write ends, while the scroll below runs at once and only acts if this
     * exact object is in messages.
     */
    void saveMessage(final Message message) {
        message.saveOrUpdateAsync("time = ? and receiver = ? and sender = ? and conversation = ?", message.getTime(), message.getReceiver(), message.getSender(), message.getConversation()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                Log.i("ChatAty", "saveMessageDBDone: " + message.getId());
                adapter.notifyDataSetChanged();
            }
        });
        scrollToMessage(message);
    }

    /**
     * Turns the recording's uri into a file path and uploads it as "audio", giving
     * UploadFileCallback the pending message. If no path comes back, the message is saved with
     * msgid "-1" and nothing is uploaded.
     */
    void uploadVoiceMessage(String uri, final Message sendMsg) {
        String realPath = NetworkUtils.fileToString(uri);
        if (TextUtils.isEmpty(realPath)) {
            sendMsg.setMsgid("-1");
            saveMessage(sendMsg);
            return;
        }
        Http.updatefile(realPath, "audio", new UploadFileCallback(this, sendMsg));
    }

    /**
     * Sends the given ids to the server's confirm call; ChatEmptyCallback receives the reply.
     */
    void confirmMessages(List<String> msgIds) {
        Http.immsgConfirm(msgIds, new ChatEmptyCallback(this));
    }

    /**
     * Builds the payload for Http.sendimmsg: text sends its content as is, voice sends the
     * sender's name and the file name joined by "|", and any other type sends nothing. The sender
     * name is read from userInfoMap under userImei, so that entry has to exist.
     */
    private void sendMessageToServer(Message message) {
        // only messages marked "0" still have to be pushed to the watch
        if (!TextUtils.equals(message.getMsgid(), "0")) {
            return;
        }
        Log.i("ChatAty", "sendMessageToServer: " + message.getMsgtype() + "," + message.getUri());
        String name = this.userInfoMap.get(this.userImei).getName();
        String msgtype;
        String content;
        if (TextUtils.equals(message.getMsgtype(), MessageEntity.MSGTYPE.txt.getName())) {
            msgtype = message.getMsgtype();
            content = message.getContent();
        } else {
            if (!TextUtils.equals(message.getMsgtype(), MessageEntity.MSGTYPE.voice.getName())) {
                return;
            }
            msgtype = message.getMsgtype();
            String uri = message.getUri();
            try {
                // Keeps only what follows the last "/": "/x/rec/a.amr" gives "a.amr" and content
                // "<name>|a.amr"; with no "/" lastIndexOf is -1, so the whole uri is kept.
                uri = uri.substring(uri.lastIndexOf("/") + 1);
            } catch (Exception e) {
            }
            content = name + "|" + uri;
        }
        Http.sendimmsg(this.contact.getImei(), msgtype, content, new ChatLogCallback(this));
    }

    /**
     * Pages the group conversation with this contact, newest first, 20 rows per query. A non-empty
     * argument is compared with the time column, so it works as a cutoff and only strictly older
     * rows come back; an empty one loads the latest 20. The two cases report to different
     * callbacks.
     */
    void loadHistoryMessages(String msgid) {
        Log.i("ChatAty", "getHistoryMessages: " + msgid);
        FindMultiExecutor executor;
        FindMultiCallback callback;
        if (!TextUtils.isEmpty(msgid)) {
            executor = DataSupport.where("time < ? and conversation = ? and receiver = ?", msgid, this.conversationType.getName(), this.contact.getImei()).order("time desc").limit(20).findAsync(Message.class);
            callback = new ChatHistoryCallback(this);
        }
        else {
            executor = DataSupport.where("conversation = ? and receiver = ?", this.conversationType.getName(), this.contact.getImei()).order("time desc").limit(20).findAsync(Message.class);
            callback = new GroupHistoryCallback(this);
        }
        executor.listen(callback);
    }

    /**
     * Converts the row into a MessageEntity and submits its string form together with the
     * lower-cased conversation name and the receiver; MessageSendCallback gets the original
     * Message.
     */
    void submitMessage(final Message message) {
        MessageEntity messageEntity = Message.createMessageEntity(message);
        Http.immsgSubmit(messageEntity.toString(), messageEntity.getConversation().toLowerCase(),
                messageEntity.getReceiver(), new MessageSendCallback(this, message));
    }

    /**
     * Searches from the end and compares references, since sendTextMessage and onRecordComplete
     * append the message just before calling this. When found, the refresh and the scroll to the
     * end are posted to the UI thread, so the method also works from a background callback; a
     * message not in the list causes no refresh.
     */
    private void scrollToMessage(final Message message) {
        for (int i = this.messages.size() - 1; i >= 0; i--) {
            if (this.messages.get(i) == message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();
                        messageList.scrollToPosition(messages.size());
                    }
                });
                return;
            }
        }
    }

    final void deleteMessageAt(int index) {
        Message message = this.messages.get(index);
        // The row is removed asynchronously; once that is done ChatDeleteCallback takes it off the
        // list and the screen.
        message.deleteAsync().listen(new ChatDeleteCallback(this, index));
    }

    /**
     * Private counterpart of loadHistoryMessages: the clause accepts rows from userImei to the
     * contact and from the contact to userImei, so both sides appear. The arguments are bound in
     * clause order, which is why the two IMEIs are passed twice, swapped.
     */
    void loadPrivateHistory(String msgid) {
        Log.i("ChatAty", "getHistoryMessages: " + msgid);
        FindMultiExecutor executor;
        FindMultiCallback callback;
        if (!TextUtils.isEmpty(msgid)) {
            executor = DataSupport.where("time < ? and conversation = ? and (( sender = ? and receiver =?) or ( sender = ? and receiver =? ))", msgid, this.conversationType.getName(), this.userImei, this.contact.getImei(), this.contact.getImei(), this.userImei).order("time desc").limit(20).findAsync(Message.class);
            callback = new PrivateHistoryCallback(this);
        }
        else {
            executor = DataSupport.where("conversation = ? and (( sender = ? and receiver =?) or ( sender = ? and receiver =? ))", this.conversationType.getName(), this.userImei, this.contact.getImei(), this.contact.getImei(), this.userImei).order("time desc").limit(20).findAsync(Message.class);
            callback = new PrivateLatestHistoryCallback(this);
        }
        executor.listen(callback);
    }

    /**
     * Moves isread from "1" to "2" for this conversation in the background and only logs the row
     * count. In a private chat only rows sent by the contact change. In a group every row
     * addressed to the contact changes, including rows written by sendTextMessage and
     * onRecordComplete, which also start at "1". Other conversation types leave the table
     * untouched.
     */
    private void markMessagesRead() {
        ContentValues values = new ContentValues();
        UpdateOrDeleteExecutor executor;
        UpdateOrDeleteCallback callback;
        if (this.conversationType == Message.ConversationType.PRIVATE) {
            values.put("isread", "2");
            executor = DataSupport.updateAllAsync(Message.class, values, "sender = ? and isread = ? and conversation = ?", contact.getImei(), "1", this.conversationType.getName());
            callback = new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    Log.i("onlinemsg", "updateAll: " + rowsAffected);
                }
            };
        }
        else if (this.conversationType == Message.ConversationType.GROUP) {
            values.put("isread", "2");
            executor = DataSupport.updateAllAsync(Message.class, values, "receiver = ? and isread = ? and conversation = ?", contact.getImei(), "1", this.conversationType.getName());
            callback = new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    Log.i("onlinemsg", "updateAll: " + rowsAffected);
                }
            };
        }
        else {
            return;
        }
        executor.listen(callback);
    }

    /**
     * Replaces the text field and send button with the hold-to-record button and closes the soft
     * keyboard.
     */
    private void showVoiceMode() {
        this.voiceToggleIcon.setVisibility(View.GONE);
        this.textIcon.setVisibility(View.VISIBLE);
        this.inputEditText.setVisibility(View.GONE);
        this.recordButton.setVisibility(View.VISIBLE);
        this.sendButton.setVisibility(View.GONE);
        this.voiceIcon.setVisibility(View.GONE);

        // 隐藏软件盘
        NetworkUtils.hideSoftInput(this, this.inputEditText);
    }

    /**
     * Appends rows newer than the last item in messages, in ascending time, through
     * ChatLoadCallback. The last item has to be the newest one for this cutoff to work; with an
     * empty list no query runs.
     */
    private void loadNewGroupMessages() {
        Log.i("ChatAty", "getLastMessages: ");
        if ((this.messages != null) && (this.messages.size() > 0)) {
            DataSupport.where("time > ? and conversation = ? and receiver = ?", this.messages.get(this.messages.size() - 1).getTime(), this.conversationType.getName(), this.contact.getImei()).order("time").findAsync(Message.class).listen(new ChatLoadCallback(this));
        }
    }

    /**
     * Same as loadNewGroupMessages for a private chat, matching both directions between the user
     * and the contact and reporting to ChatQueryCallback.
     */
    private void loadNewPrivateMessages() {
        Log.i("ChatAty", "getLastMessages: ");
        if ((this.messages != null) && (this.messages.size() > 0)) {
            DataSupport.where("time > ? and conversation = ? and (( sender = ? and receiver =?) or ( sender = ? and receiver =? ))", this.messages.get(this.messages.size() - 1).getTime(), this.conversationType.getName(), this.userImei, this.contact.getImei(), this.contact.getImei(), this.userImei).order("time").findAsync(Message.class).listen(new ChatQueryCallback(this));
        }
    }

    /**
     * Asks the server for messages held for this contact's IMEI; QueryCallback handles the reply.
     */
    private void queryOnlineMessages() {
        Http.immsgQuery(contact.getImei(), new QueryCallback(this));
    }

    /**
     * Binds the views and points their listeners at this activity, then creates an adapter over
     * the same messages list and userInfoMap objects, so later changes to them appear after
     * notifyDataSetChanged. The logged-in IMEI from preferences is required: when it is empty,
     * finish is called before any adapter exists.
     */
    private void initView() {
        contentView = this.findViewById(R.id.chat_aty_content);
        messageList = ((ChatRecyclerView) this.findViewById(R.id.message_list_view));
        sendButton = ((Button) this.findViewById(R.id.send_button));
        inputEditText = ((ChatEditText) this.findViewById(R.id.input_edit_text));
        voiceToggleIcon = ((ImageView) this.findViewById(R.id.voice_toggle_icon));
        keyboardToggleIcon = ((ImageView) this.findViewById(R.id.keyboard_toggle_icon));
        keyboardHideIcon = ((ImageView) this.findViewById(R.id.keyboard_hide_icon));
        voiceIcon = ((ImageView) this.findViewById(R.id.voice_icon));
        textIcon = ((ImageView) this.findViewById(R.id.text_icon));
        recordButton = ((Button) this.findViewById(R.id.record_button));
        inputLayout = ((LinearLayout) this.findViewById(R.id.input_layout));
        rootLayout = ((RelativeLayout) this.findViewById(R.id.root));
        panelView = this.findViewById(R.id.panel_view);
        recordingLayout = ((LinearLayout) this.findViewById(R.id.recording_layout));
        volumeIcon = ((ImageView) this.findViewById(R.id.volume_icon));
        recordingHint = ((TextView) this.findViewById(R.id.recording_hint));
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setItemAnimator(null);
        messageList.setHasFixedSize(false);
        sendButton.setOnClickListener(this);
        voiceToggleIcon.setOnClickListener(this);
        keyboardToggleIcon.setOnClickListener(this);
        keyboardHideIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        textIcon.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                messageList.scrollToPosition(messages.size());
            }
        });
        inputEditText.setOnBackEvent(new ChatInputListener(this));
        userImei = PrefsHelper.getInstance(this).getString("__userimei", "");
        Log.i("ChatAty", "initView: " + userImei);
        if (TextUtils.isEmpty(userImei)) {
            finish();
            return;
        }
        adapter = new MessageAdapter(messages, userImei, userInfoMap, contact);
        adapter.setListener(this);
        messageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(messages.size());
        // Lifting a finger on the list closes the keyboard and the panel; returning false leaves
        // scrolling and item touches to the list itself.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    if (panelView != null)
                        panelView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        Resources resources = getResources();
        // Looks up the platform dimension "status_bar_height" by name and stores its pixel size.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = resources.getDimensionPixelSize(id);
        // A stored height of 0 means none has been recorded yet, so ChatLayoutListener is
        // attached; otherwise the panel gets that height at full width right away.
        int panelHeight = PrefsHelper.getInstance(this).getInt("__inputmethod_height_", 0);
        if (panelHeight == 0) {
            // keyboard height not stored yet, measure it on the next layout pass
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatLayoutListener(this));
        } else {
            // 默认 RelativeLayout.LayoutParams.MATCH_PARENT
            panelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    panelHeight));
        }
        // 隐藏软件盘
        NetworkUtils.hideSoftInput(this, this.inputEditText);

        // Touches on the record button drive recording through onTouch, and the recorder reports
        // back through the RecordingCallback methods below.
        recordButton.setOnTouchListener(this);
        voiceRecorder = new VoiceRecorder(this);
        voiceRecorder.setCallback(this);
    }

    private void sendTextMessage() {
        // The field is cleared before the empty check, so blank input only clears it and sends
        // nothing.
        String text = this.inputEditText.getText().toString();
        this.inputEditText.setText("");
        if (TextUtils.isEmpty(text))
            return;
        // Estimates server time by adding the local time passed since the stored pair was taken:
        // server 1,000,000 saved at local 990,000 and read at local 995,000 gives 1,005,000. With
        // nothing stored both are 0 and the plain local clock is used.
        long serverTime = PrefsHelper.getInstance(this).getLong("__server_time", 0L);
        long localTime = PrefsHelper.getInstance(this).getLong("__local_time", 0L);
        serverTime += System.currentTimeMillis() - localTime;
        Message message = new Message();
        message.setMsgid("");
        message.setTime("" + serverTime);
        message.setReceiver(this.contact.getImei());
        message.setSender(this.userImei);
        message.setMsgtype(Message.MessageType.txt.getName());
        message.setIsread("1");
        message.setContent(text);
        message.setConversation(this.conversationType.getName());
        // The save runs in the background while the message is added and scrolled to at once;
        // TextSavedCallback gets the same object when the save ends.
        message.saveAsync().listen(new TextSavedCallback(this, message));

        messages.add(message);
        scrollToMessage(message);
    }

    @Override
    public void onMaxDuration() {

    }

    /**
     * Clamps the reading to 0..50 and divides by 5, giving drawable levels 0 to 10: 37.8 becomes
     * 37 and level 7, and 80 becomes 50 and level 10. The level is applied only while the hint
     * shows the normal recording text, so the cancel icon set in onTouch is not overwritten.
     */
    @Override
    public void onAmplitude(double db, long time) {
        if (db > 50.0D) {
            db = 50.0D;
        }
        if (db < 0.0D)
            db = 0.0D;
        int level = ((int) db) / 5;
        if (TextUtils.equals(this.recordingHint.getText().toString(), this.getString(R.string.release_to_cancel_recording)))
            this.volumeIcon.getDrawable().setLevel(level);
    }

    @Override
    public void onRecordComplete(String uri, int duration) {
        // The overlay is hidden first. A recording whose duration is 1 or less only raises a
        // toast; a longer one becomes a voice row timed like a text message and goes with its uri
        // to SaveMessageCallback.
        this.recordingLayout.setVisibility(View.GONE);
        if (duration <= 1) {
            Toast.makeText(this, R.string.record_voice_time_short, Toast.LENGTH_SHORT).show();
        } else {
            long serverTime = PrefsHelper.getInstance(this).getLong("__server_time", 0L);
            long localTime = PrefsHelper.getInstance(this).getLong("__local_time", 0L);
            serverTime += System.currentTimeMillis() - localTime;
            Message message = new Message();
            message.setMsgid("");
            message.setTime("" + serverTime);
            message.setReceiver(this.contact.getImei());
            message.setSender(this.userImei);
            message.setMsgtype(Message.MessageType.voice.getName());
            message.setIsread("1");
            message.setConversation(this.conversationType.getName());
            message.setDuration("" + duration);
            message.setUri(uri);
            message.saveAsync().listen(new SaveMessageCallback(this, uri, message));

            this.messages.add(message);
            scrollToMessage(message);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Asks before deleting; only the positive button acts, through ChatDeleteClickListener with
     * the pressed adapter position.
     */
    @Override
    public void onItemLongClick(View view, int adapterPosition) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("提示");
        dialog.setMessageText("是否删除此聊天记录");
        dialog.setNegativeButton(this.getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.confirm), new ChatDeleteClickListener(this, adapterPosition));
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A failed recording only hides the overlay; no message is created.
     */
    @Override
    public void onError() {
        recordingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the text field and voice icon and focuses the field, but closes the soft keyboard.
     */
    public void showTextInput() {
        this.keyboardToggleIcon.setVisibility(View.GONE);
        this.voiceIcon.setVisibility(View.VISIBLE);
        this.inputEditText.setVisibility(View.VISIBLE);
        this.recordButton.setVisibility(View.GONE);
        this.voiceToggleIcon.setVisibility(View.VISIBLE);
        this.textIcon.setVisibility(View.GONE);
        this.inputEditText.requestFocus();

        NetworkUtils.hideSoftInput(this, this.inputEditText);
    }

    /**
     * A visible panel is closed first, so leaving the screen then takes a second back press.
     */
    @Override
    public void onBackPressed() {
        if (this.panelView.getVisibility() == View.VISIBLE) {
            this.panelView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A cancelled recording only hides the overlay, as onError does.
     */
    @Override
    public void onCancel() {
        this.recordingLayout.setVisibility(View.GONE);
    }

    /**
     * Only these six views have a branch; any other view reaching this listener, such as the
     * record button, does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == this.sendButton) {
            sendTextMessage();
        } else if (view == this.voiceToggleIcon) {
            showVoiceMode();
        } else if (view == this.keyboardToggleIcon) {
            showTextInput();
        } else if (view == this.keyboardHideIcon) {
            hideKeyboard();
        } else if (view == this.voiceIcon) {
            showKeyboardInput();
        } else if (view == this.textIcon) {
            showSendButton();
        }
    }

    /**
     * Needs a parcelable "contact" extra and a "conversation" extra naming an enum constant; only
     * GROUP and PRIVATE keep the screen open, and anything else finishes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contact = getIntent().getParcelableExtra("contact");
        conversationType = Message.ConversationType.valueOf(getIntent().getStringExtra("conversation"));
        if ((contact != null) && (conversationType != null)) {
            getSupportActionBar().setTitle("" + this.contact.getOname());
            initView();
            if (conversationType == Message.ConversationType.GROUP || conversationType == Message.ConversationType.PRIVATE) {
                loadUserInfo(conversationType);
                queryOnlineMessages();
                // 注册到EventBus用来监听数据
                EventBus.getDefault().register(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Stops any voice playback and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.stopPlayback();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dataHolder) {
        // code 9: newer messages are available in the database
        if (dataHolder.getCode() == 9) {
            // Picks the query for this screen's conversation; both use the time of the last shown
            // message as the cutoff.
            if (this.conversationType == Message.ConversationType.GROUP) {
                loadNewGroupMessages();
            } else if (this.conversationType == Message.ConversationType.PRIVATE) {
                loadNewPrivateMessages();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the screen leaves the foreground.
        super.onPause();
        AudioPlayer.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so rows that arrived while the screen was paused are also marked
        // read.
        markMessagesRead();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Handles press-and-hold recording on the record button. A y below 0 means the finger is above
     * the button's top edge, which marks the gesture as cancelled. Every branch returns true, so
     * the event is always consumed and the button's click listener never runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.i("ChatAty", "onTouch: " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without microphone permission the press only requests it, with request code 1,
                // and recording does not start; a new press is needed after the grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return true;
                }
                this.voiceRecorder.start();
                this.recordingLayout.setVisibility(View.VISIBLE);
                this.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                this.volumeIcon.setImageResource(R.drawable.ic_volume_1);
                this.recordingHint.setText(R.string.release_to_cancel_recording);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting above the button discards the recording; lifting on or below it stops
                // and keeps it.
                if (event.getY() < 0.0F) {
                    if (this.voiceRecorder.isRecording()) {
                        this.voiceRecorder.cancel();
                    }
                } else {
                    if (this.voiceRecorder.isRecording()) {
                        this.voiceRecorder.stop();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While recording, moving switches between the cancel hint on a translucent red
                // background and the normal hint, and the event is consumed; when not recording
                // the overlay is hidden.
                if (this.voiceRecorder.isRecording()) {
                    this.recordingLayout.setVisibility(View.VISIBLE);
                    if (event.getY() < 0.0F) {
                        this.recordingHint.setText(R.string.recording_cancel_hint);
                        this.recordingHint.setBackgroundColor(Color.parseColor("#55ff0000"));
                        this.volumeIcon.setImageResource(R.drawable.ic_volume_cancel);
                    } else {
                        this.volumeIcon.setImageResource(R.drawable.ic_volume_1);
                        this.recordingHint.setText(R.string.release_to_cancel_recording);
                        this.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                this.recordingLayout.setVisibility(View.GONE);
                break;
            // Any other action, such as ACTION_CANCEL, discards a recording in progress.
            default:
                if (this.voiceRecorder.isRecording()) {
                    this.voiceRecorder.cancel();
                }
                break;
        }
        return true;

    }

    public void hideKeyboard() {
        NetworkUtils.hideSoftInput(this, this.inputEditText);
    }

    /**
     * Shows the text field and opens the soft keyboard, leaving the send button's visibility as it
     * is.
     */
    public void showKeyboardInput() {
        // 软键盘
        this.keyboardToggleIcon.setVisibility(View.VISIBLE);
        this.voiceIcon.setVisibility(View.GONE);

        this.inputEditText.setVisibility(View.VISIBLE);
        this.recordButton.setVisibility(View.GONE);
        this.inputEditText.requestFocus();
        // 显示软件盘
        NetworkUtils.showSoftInput(this, this.inputEditText);
    }

    /**
     * Shows the text field and send button, hides the record button and opens the soft keyboard.
     */
    public void showSendButton() {
        this.voiceToggleIcon.setVisibility(View.VISIBLE);
        this.textIcon.setVisibility(View.GONE);
        this.inputEditText.setVisibility(View.VISIBLE);
        this.recordButton.setVisibility(View.GONE);
        this.sendButton.setVisibility(View.VISIBLE);
        this.inputEditText.requestFocus();
        // 显示软件盘
        NetworkUtils.showSoftInput(this, this.inputEditText);
    }

    /**
     * Backing list for the adapter; the newer-message queries read its last element as the latest
     * time, so it is kept in ascending time order.
     */
    List<Message> messages = new ArrayList<>();
    MessageAdapter adapter;
    /**
     * The chat partner from the intent; its IMEI keys the queries, the server calls and one
     * userInfoMap entry.
     */
    ObjectEntity.Contact contact;
    /**
     * GROUP or PRIVATE once onCreate continues; its name fills the conversation column of every
     * new row and every query.
     */
    Message.ConversationType conversationType;
    ChatRecyclerView messageList;
    private Button sendButton;
    ChatEditText inputEditText;
    private ImageView voiceToggleIcon;
    ImageView keyboardToggleIcon;
    private ImageView keyboardHideIcon;
    ImageView voiceIcon;
    private ImageView textIcon;
    private Button recordButton;
    private LinearLayout inputLayout;
    private RelativeLayout rootLayout;
    /**
     * Panel under the input whose height is set from the stored keyboard height.
     */
    View panelView;
    /**
     * The logged-in user's IMEI from preferences, used as the sender of new messages and in
     * private-chat queries.
     */
    private String userImei;
    View contentView;

    /**
     * Pixel height of the system status bar, set in initView.
     */
    int statusBarHeight = 0;
    private LinearLayout recordingLayout;
    private ImageView volumeIcon;
    private TextView recordingHint;
    private VoiceRecorder voiceRecorder;
    Handler uiHandler = new Handler();
    /**
     * Sender names and pictures keyed by IMEI, shared with the adapter.
     */
    Map<String, ChatUserInfo> userInfoMap = new HashMap<>();
}
