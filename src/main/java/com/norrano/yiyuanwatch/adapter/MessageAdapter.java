/*
 * Binds chat messages to RecyclerView rows, using a left layout for messages from others and a
 * right layout for the user's own. getItemViewType compares each sender with selfId,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row by message
 * type: image, text or voice. Binding also moves read flags forward on incoming messages and saves
 * them asynchronously by msgid. Each holder attaches its click and long-click listener objects
 * once. Those listeners read the adapter's listener field and the tag that binding stores on voice
 * rows.
 */
package com.norrano.yiyuanwatch.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.ChatUserInfo;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.widget.HeadImageView;
import com.norrano.yiyuanwatch.widget.ImageMaskView;

import java.util.List;
import java.util.Map;

/**
 * 历史留言的适配转换器
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case no items are reported. The list is indexed directly by position
     * in every bind.
     */
    private List<Message> messages;
    /**
     * Id of the local user; a message whose sender equals it gets the right-side layout.
     */
    private String selfId;
    private ObjectEntity.Contact contact;
    /**
     * Maps sender id to display name and avatar URL. If it is null or empty, left rows keep a
     * blank name and the default avatar.
     */
    private Map<String, ChatUserInfo> userInfoMap;
    /**
     * Package-visible so both long-click listener classes can read it; if it is null, long clicks
     * do nothing.
     */
    OnItemLongClickListener listener;

    public MessageAdapter(List<Message> messages, String selfId, Map<String, ChatUserInfo> userInfoMap, ObjectEntity.Contact contact) {
        this.messages = messages;
        this.selfId = selfId;
        this.userInfoMap = userInfoMap;
        this.contact = contact;
    }

    @Override
    public int getItemCount() {
        return messages == null? 0: messages.size();
    }

    public void setListener(OnItemLongClickListener l) {
        listener = l;
    }

    // 3：自己发送的消息（右侧），2：他人的消息（左侧）
    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals treats two nulls as equal, so with a null selfId a null sender also
        // gets 3. Example: with selfId "u1", sender "u1" gives 3 and sender "u2" gives 2.
        Message message = messages.get(position);
        if (TextUtils.equals(selfId, message.getSender())) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.left_message_item, viewGroup, false);
            return new LeftMessageViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.right_message_item, viewGroup, false);
            return new RightMessageViewHolder(view);
        } else {
            // getItemViewType yields only 2 or 3, so this branch is not reached by those types.
            return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Message message = messages.get(position);
        // valueOf requires msgtype to spell a MessageType constant exactly. Any other string
        // throws IllegalArgumentException and null throws NullPointerException, before any view is
        // touched.
        Message.MessageType msgType = Message.MessageType.valueOf(message.getMsgtype());
        if (viewHolder instanceof LeftMessageViewHolder) {
            LeftMessageViewHolder holder = (LeftMessageViewHolder) viewHolder;
            // Holders are recycled, so every content view is hidden and the status icon reset
            // first. The branch for this message's type then shows only what it needs.
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusIcon.setClickable(false);

            // With no map, an empty map or an unknown sender, name and avatar stay blank.
            holder.nicknameView.setText("");
            holder.avatar.loadImage(null, R.mipmap.defalt_img);
            if (userInfoMap != null && userInfoMap.size() > 0) {
                String sender = message.getSender();
                ChatUserInfo userInfo = userInfoMap.get(sender);
                if (userInfo != null){
                    String name = userInfo.getName();
                    String imageurl = userInfo.getImageurl();
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }

                    holder.nicknameView.setText(name);
                    holder.avatar.loadImage(imageurl, R.mipmap.defalt_img);
                }
            }

            // 界面显示
            if (msgType == Message.MessageType.image) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.loadMaskedImage(message.getUri(), R.mipmap.image_placeholder, R.drawable.chat_bg_other);
                // 更新status
                if (TextUtils.equals(message.getIsread(), "1")) {
                    // The in-memory message changes first and is then saved asynchronously,
                    // matched on msgid. Binding does not wait for the save, and
                    // ImageMessageSaveCallback ignores the result.
                    message.setIsread("0");
                    message.saveOrUpdateAsync("msgid = ?",
                            message.getMsgid()).listen(new ImageMessageSaveCallback(MessageAdapter.this));
                }

                Log.i("MessageAdt", "onBindViewHolder: "+message.getUri());
            } else if (msgType == Message.MessageType.txt) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(message.getContent());
                // status
                if (TextUtils.equals(message.getIsread(), "1")) {
                    // Text follows the same rule as images: an unread "1" becomes "0" as soon as
                    // the row is bound.
                    message.setIsread("0");
                    message.saveOrUpdateAsync("msgid = ?",
                            message.getMsgid()).listen(new TextMessageSaveCallback(MessageAdapter.this));
                }

            } else if (msgType == Message.MessageType.voice) {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                // 未读状态
                if (TextUtils.equals(message.getIsread(), "1")) {
                    // 更新status
                    message.setIsread("2");
                    // Voice moves only from "1" to "2" when shown, not to "0"; the step to "0"
                    // happens when LeftVoiceClickListener handles a tap. Because the field is set
                    // before the check below, a message shown for the first time already reads "2"
                    // there.
                    message.saveOrUpdateAsync("msgid = ?",
                            message.getMsgid()).listen(new VoiceMessageSaveCallback(MessageAdapter.this));
                }

                // Both "1" and "2" count as not yet played, so the status icon stays visible until
                // a tap resets the flag. Any other value, including null, hides the icon.
                if (TextUtils.equals(message.getIsread(), "1")
                        || TextUtils.equals(message.getIsread(), "2")) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                }

                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so either case leaves a duration of 0.
                int duration = 0;
                try{
                    duration = Integer.parseInt(message.getDuration());
                } catch(NumberFormatException e) {
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.voiceIcon.getLayoutParams();
                // The bubble grows with the clip's length: the icon's right margin is 20 + 5 ×
                // duration dp, converted to pixels with the system display metrics. Example: 4
                // seconds gives 40 dp, which is 80 px at density 2.0. No upper bound is applied,
                // so 60 seconds gives 320 dp.
                layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20 + 5 * duration, Resources.getSystem().getDisplayMetrics());
                holder.voiceIcon.setLayoutParams(layoutParams);
                // Shows the seconds followed by a double quote, for example 4" for a 4-second
                // clip.
                holder.durationView.setText(duration + "\"");
                // LeftVoiceClickListener casts this tag back to Message, so left rows must keep
                // storing the whole message here.
                holder.voiceLayout.setTag(message);
            }
        } else if (viewHolder instanceof RightMessageViewHolder) {
            RightMessageViewHolder holder = (RightMessageViewHolder) viewHolder;
            // Right rows set the avatar only when the sender is found in the map, and they fill no
            // name.
            if (userInfoMap != null && userInfoMap.size() > 0) {
                String sender = message.getSender();
                ChatUserInfo userInfo = userInfoMap.get(sender);
                if (userInfo != null){
                    String imageurl = userInfo.getImageurl();

                    holder.avatar.loadImage(imageurl, R.mipmap.defalt_img);
                }
            }

            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusIcon.setClickable(false);
            // status
            holder.progressBar.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            if (TextUtils.equals(message.getMsgid(), "")) {
                // 发送中
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
            } else if (TextUtils.equals(message.getMsgid(), "0")) {
                // 发送成功
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
            } else if (TextUtils.equals(message.getMsgid(), "-1")) {
                // 发送失败
                holder.progressBar.setVisibility(View.GONE);
                // Here the status icon marks a failed send, and it stays unclickable from the
                // reset above.
                holder.statusIcon.setVisibility(View.VISIBLE);
            }

            if (msgType == Message.MessageType.image) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.loadMaskedImage(message.getUri(), R.mipmap.image_placeholder, R.drawable.chat_bg_other);
            } else if (msgType == Message.MessageType.txt) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(message.getContent());
            } else if (msgType == Message.MessageType.voice) {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                int duration = 0;
                try{
                    duration = Integer.parseInt(message.getDuration());
                } catch(NumberFormatException e) {
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.voiceIcon.getLayoutParams();
                // Mirrors the left side: the icon's left margin grows by the same 20 + 5 ×
                // duration dp rule.
                layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20 + 5 * duration, Resources.getSystem().getDisplayMetrics());
                holder.voiceIcon.setLayoutParams(layoutParams);
                holder.durationView.setText(duration + "\"");
                // Right rows store the bare uri String, which RightVoiceClickListener casts back
                // to String. Swapping the tag types between the two sides would break both casts.
                holder.voiceLayout.setTag(message.getUri());
            }
        }
    }

    // View holder
    class LeftMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public HeadImageView avatar;
        public TextView nicknameView;
        public LinearLayout contentLayout;
        public ImageMaskView imageView;
        public TextView textView;
        public RelativeLayout voiceLayout;
        public ImageView voiceIcon;
        public TextView durationView;
        public ImageView statusIcon;

        /**
         * Looks up every child view once, so binding does not search the view tree again.
         */
        public LeftMessageViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            avatar = (HeadImageView) view.findViewById(R.id.avatar);
            nicknameView = (TextView) view.findViewById(R.id.nickname);
            contentLayout = (LinearLayout) view.findViewById(R.id.content);
            imageView = (ImageMaskView) view.findViewById(R.id.image);
            textView = (TextView) view.findViewById(R.id.text);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_layout);
            voiceIcon = (ImageView) view.findViewById(R.id.voice_icon);
            durationView = (TextView) view.findViewById(R.id.duration);
            statusIcon = (ImageView) view.findViewById(R.id.status);


            // Listeners are attached once per holder and read the current row through the tag or
            // getAdapterPosition(), so rebinding needs no new listeners.
            voiceLayout.setOnClickListener(new LeftVoiceClickListener(this, MessageAdapter.this));
            view.setOnLongClickListener(new LeftItemLongClickListener(this, MessageAdapter.this));
        }
    }

    class RightMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public HeadImageView avatar;
        public LinearLayout contentLayout;
        public ImageMaskView imageView;
        public TextView textView;
        public RelativeLayout voiceLayout;
        public TextView durationView;
        public ImageView voiceIcon;
        public ImageView statusIcon;
        public ProgressBar progressBar;

        /**
         * Same lookups as the left holder plus the progress bar used for the sending state.
         * Listeners are attached once here, as on the left.
         */
        public RightMessageViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            avatar = (HeadImageView) view.findViewById(R.id.avatar);
            contentLayout = (LinearLayout) view.findViewById(R.id.content);
            imageView = (ImageMaskView) view.findViewById(R.id.image);
            textView = (TextView) view.findViewById(R.id.text);
            voiceLayout = (RelativeLayout) view.findViewById(R.id.voice_layout);
            voiceIcon = (ImageView) view.findViewById(R.id.voice_icon);
            durationView = (TextView) view.findViewById(R.id.duration);
            statusIcon = (ImageView) view.findViewById(R.id.status);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            voiceLayout.setOnClickListener(new RightVoiceClickListener(this, MessageAdapter.this));
            view.setOnLongClickListener(new RightItemLongClickListener(this, MessageAdapter.this));
        }
    }

}
