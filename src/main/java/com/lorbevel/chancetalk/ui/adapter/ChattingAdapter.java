/*
 * Feeds a chat conversation to a RecyclerView from a list of ChatListItem owned by the caller.
 * Each entry is a date header, a sent message, a received message, or null for a loading spinner.
 * getItemViewType reads the entry's type, onCreateViewHolder inflates the matching layout, and
 * each holder's bindItem resets its recycled views before filling them for the chat type. A scroll
 * listener asks the ChattingListener for older messages as the top of the list nears. Further
 * requests wait for setLoaded, and setLodingEnd stops them until clearAll. Taps on rows go to the
 * same listener.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.model.FmChat;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChattingAdapter extends RecyclerView.Adapter {

    /**
     * These are the values of ChatListItem.type. The progress type is never stored in an item; it
     * is inferred from a null entry.
     */
    public final static int VIEW_Date = 0;
    public final static int VIEW_ITEM_SEND = 1;
    public final static int VIEW_ITEM_RECEIVE = 2;
    private static final int VIEW_PROG = 3;
    /**
     * Refreshed on each scroll event. A load is requested only when totalItemCount is non-zero and
     * firstVisibleItem is within visibleThreshold.
     */
    private int firstVisibleItem;
    private int visibleThreshold = 4;
    private int totalItemCount;
    /**
     * True from the moment a load is requested until the caller calls setLoaded, so a burst of
     * scroll events yields one onLoadMore.
     */
    private boolean loading;
    /**
     * Once setLodingEnd sets this, no further loads are requested; only clearAll resets it.
     */
    private boolean isLodingEnd = false;
    RequestManager mGlideManager;
    /**
     * The caller must set this true before any load can be requested; clearAll turns it off again.
     */
    public boolean isMoreLoadingEnable = false;
    private ChattingListener m_listener;
    /**
     * The conversation partner. Received rows take their photo, id and nickname from here, and
     * sent present rows also use its nickname.
     */
    FmUser m_user;

    private Activity m_activity;
    private Application m_app;
    /**
     * Stored as passed, not copied, so the caller's list and the adapter's are the same object.
     * Edits made elsewhere need a notify call to show.
     */
    private ArrayList<ChatListItem> m_lstChatting;

    public ChattingAdapter(Activity activity, ArrayList<ChatListItem> lstChatting, RecyclerView recyclerView, FmUser user) {
        m_activity = activity;
        m_app = (Application) m_activity.getApplicationContext();
        m_lstChatting = lstChatting;
        m_user = user;
        mGlideManager = Glide.with(activity);

        // Removes every listener already on the RecyclerView, including ones added elsewhere, so
        // only this adapter's paging listener remains.
        recyclerView.clearOnScrollListeners();
        // Paging works only if a LinearLayoutManager is set before this constructor runs;
        // otherwise no scroll listener is attached at all.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                    // This is checked after the counts are updated, so those fields stay current
                    // even when paging is over.
                    if (isLodingEnd) {
                        return;
                    }
                    // Example: with 40 rows and the first visible position at 3, 3 <= 4 requests a
                    // load; at position 5 nothing happens.
                    if (!loading && totalItemCount != 0 && firstVisibleItem <= visibleThreshold) {
                        // Scrolled close to the oldest loaded messages
                        if (!isMoreLoadingEnable)
                            return;

                        if (m_listener != null) {
                            m_listener.onLoadMore();
                        }

                        // Set even when no listener is registered, so without one the adapter
                        // stops asking until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading spinner row; any other entry's type field chooses
        // the layout.
        return m_lstChatting.get(position) == null ? VIEW_PROG : m_lstChatting.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_Date) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_date, parent, false);
            vh = new DateViewHolder(v);
        } else if (viewType == VIEW_ITEM_RECEIVE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receive, parent, false);
            vh = new ReceiveViewHolder(v);
        } else if (viewType == VIEW_ITEM_SEND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send, parent, false);
            vh = new SendViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progressbar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the same position's
        // view type, so the cast in each branch matches.
        if (holder instanceof DateViewHolder) {
            ChatListItem item = m_lstChatting.get(position);
            ((DateViewHolder) holder).bindItem(item);
        } else if (holder instanceof ReceiveViewHolder) {
            ChatListItem item = m_lstChatting.get(position);
            ((ReceiveViewHolder) holder).bindItem(item);
        } else if (holder instanceof SendViewHolder) {
            ChatListItem item = m_lstChatting.get(position);
            ((SendViewHolder) holder).bindItem(item);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The owner calls this once the onLoadMore request has finished, so the next scroll near the
     * top can request again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Called when no older messages remain; the scroll listener then returns early on every event.
     */
    public void setLodingEnd() {
        isLodingEnd = true;
    }

    @Override
    public int getItemCount() {
        return m_lstChatting.size();
    }

    public void setOnListener(ChattingListener listener) {
        m_listener = listener;
    }
    /**
     * Implemented by the screen that hosts the chat. Row holders call it without a null check, so
     * it must be set before any row can be tapped.
     */
    public interface ChattingListener {
        void onLoadMore();
        void onImageShow(String file);
        void onVoicePlay(String file, int time);
        void onVideoPlay(String file);
        /**
         * onRefuse and onAllow receive a copy of the request taken before the row marks it
         * answered.
         */
        void onRefuse(FmChat item);
        void onAllow(FmChat item);
        void onProfile(int user_id);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date) TextView tv_date;

        ChatListItem item;
        public DateViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
        public void bindItem(ChatListItem item) {
            this.item = item;
            // The header shows the item's date as a four-digit year, month and day joined by
            // hyphens.
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            tv_date.setText(date_format.format(this.item.date));
        }
    }
    public class SendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date) TextView tv_date;
        @BindView(R.id.iv_voice_mark) ImageView iv_voice_mark;
        @BindView(R.id.tv_content) TextView tv_content;
        @BindView(R.id.iv_image) ImageView iv_image;
        @BindView(R.id.iv_play) ImageView iv_play;
        @BindView(R.id.rly_file) RelativeLayout rly_file;
        @BindView(R.id.lly_bg) LinearLayout lly_bg;

        ChatListItem item;
        Target target_img;
        /**
         * The bubble as inflated; photo and video rows drop it and every other row puts it back.
         */
        Drawable bubble;

        public SendViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Captured once, right after binding, so it holds the inflated background before any
            // bindItem can clear it.
            bubble = lly_bg.getBackground();
        }
        public void bindItem(ChatListItem item) {
            // Holders are recycled, so every view a chat type may change is first put back to the
            // plain-text state. Without this, a photo row reused for a message would keep its
            // hidden text and missing bubble.
            this.item = item;
            rly_file.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
            iv_voice_mark.setVisibility(View.GONE);
            lly_bg.setBackground(bubble);
            String content = "";
            // Any chat type without a case leaves content empty.
            switch (this.item.chat.chat_type) {
                case message:
                    content = this.item.chat.chat_msg;
                    break;
                case voice:
                    // chat_msg holds the clip length in seconds; 125 shows as 02:05. A non-numeric
                    // value throws NumberFormatException.
                    int second = Integer.parseInt(this.item.chat.chat_msg);
                    iv_voice_mark.setVisibility(View.VISIBLE);
                    content = String.format("%02d:%02d", second / 60, second % 60);
                    break;
                case photo: {
                    rly_file.setVisibility(View.VISIBLE);
                    // Resource 0 removes the background, so the picture shows without a bubble.
                    lly_bg.setBackgroundResource(0);
                    tv_content.setVisibility(View.GONE);
                    // A null or empty path skips the load entirely.
                    if (this.item.chat.chat_attached_file != null && !this.item.chat.chat_attached_file.isEmpty()) {
                        // Held in a field because Picasso keeps only a weak reference to a Target;
                        // a local variable could be collected before the bitmap arrives.
                        target_img = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                                // Scales the height to keep the bitmap's aspect ratio at the
                                // view's set width. An 800x600 bitmap in a 400-pixel-wide view
                                // gets height 600*400/800 = 300. Multiplying first keeps integer
                                // division from losing precision.
                                params.height = bitmap.getHeight()*params.width/bitmap.getWidth();
                                iv_image.setLayoutParams(params);

                                iv_image.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        Picasso.get().load(this.item.chat.chat_attached_file).into(target_img);
                    }
                    break;
                }
                case movie:
                    rly_file.setVisibility(View.VISIBLE);
                    lly_bg.setBackgroundResource(0);
                    // Video rows show the thumbnail with a play overlay; tapping the overlay plays
                    // chat_attached_file, not the thumbnail.
                    iv_play.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                    if (this.item.chat.chat_thumb_file != null && !this.item.chat.chat_thumb_file.isEmpty()) {
                        // Kept in the field, as the photo's target is, so it lives until the
                        // thumbnail arrives.
                        target_img = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                                params.height = bitmap.getHeight()*params.width/bitmap.getWidth();
                                iv_image.setLayoutParams(params);
                                iv_image.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        Picasso.get().load(this.item.chat.chat_thumb_file).into(target_img);
                    }
                    break;
                case request:
                    // Stars are stripped before formatting, so a sent request shows the same text
                    // whether or not it has been answered.
                    String chat_msg = this.item.chat.chat_msg.replace("*", "");
                    content = String.format(Locale.getDefault(), m_activity.getString(R.string.request_point_chatting2), Util.number_format(chat_msg));
                    break;
                case respond:
                    // Exactly "Y" means allowed; any other value shows as refused.
                    content = this.item.chat.chat_msg.equals("Y") ? m_activity.getString(R.string.allowed) : m_activity.getString(R.string.refused);
                    break;
                case present:
                    // The sent-gift text fills the presented string with the partner's nickname,
                    // while the received row uses presented_other.
                    content = String.format(Locale.getDefault(), m_activity.getString(R.string.presented), m_user.userNickname, Util.number_format(String.valueOf(this.item.chat.chat_msg)));
                    break;
            }
            tv_content.setText(content);
            // The time line comes from chat_register_time for every chat type.
            tv_date.setText(Util.get12HourTimeFormat(m_activity, this.item.chat.chat_register_time));
        }

        /**
         * Only voice rows react here. The listener gets the file and the duration parsed from
         * chat_msg as seconds.
         */
        @OnClick(R.id.tv_content) void onMessageClick() {
            if (item.chat.chat_type == Constant.ChatType.voice) {
                m_listener.onVoicePlay(item.chat.chat_attached_file, Integer.parseInt(item.chat.chat_msg));
            }
        }
        /**
         * Does the same as tapping the text, for the voice mark icon.
         */
        @OnClick(R.id.iv_voice_mark) void onVoiceMark() {
            if (item.chat.chat_type == Constant.ChatType.voice) {
                m_listener.onVoicePlay(item.chat.chat_attached_file, Integer.parseInt(item.chat.chat_msg));
            }
        }

        /**
         * Video rows also show iv_image, but taps on it are ignored there; their playback starts
         * from iv_play.
         */
        @OnClick(R.id.iv_image) void onImageShow() {
            if (item.chat.chat_type == Constant.ChatType.photo) {
                m_listener.onImageShow(item.chat.chat_attached_file);
            }
        }

        /**
         * No type check is needed because iv_play is visible only on video rows, so only those
         * rows can reach this.
         */
        @OnClick(R.id.iv_play) void onVideoPlay() {
            m_listener.onVideoPlay(item.chat.chat_attached_file);
        }
    }
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date) TextView tv_date;
        @BindView(R.id.iv_photo) ImageView iv_photo;
        @BindView(R.id.iv_voice_mark) ImageView iv_voice_mark;
        @BindView(R.id.tv_content) TextView tv_content;
        @BindView(R.id.iv_image) ImageView iv_image;
        @BindView(R.id.iv_play) ImageView iv_play;
        @BindView(R.id.rly_file) RelativeLayout rly_file;
        @BindView(R.id.lly_bg) LinearLayout lly_bg;
        @BindView(R.id.lly_buttons) LinearLayout lly_buttons;
        @BindView(R.id.tv_customer_center) TextView tvCustomerCenter;

        ChatListItem item;
        Target target_img;
        /**
         * The bubble as inflated; photo and video rows drop it and every other row puts it back.
         */
        Drawable bubble;

        public ReceiveViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
            bubble = lly_bg.getBackground();
        }
        /**
         * Resets every view a chat type may alter, including the request buttons, since this
         * holder may last have shown a different message.
         */
        public void bindItem(ChatListItem item) {
            this.item = item;
            lly_buttons.setVisibility(View.GONE);
            rly_file.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            iv_voice_mark.setVisibility(View.GONE);
            lly_bg.setBackground(bubble);
            String content = "";
            switch (this.item.chat.chat_type) {
                case message:
                    content = this.item.chat.chat_msg;
                    break;
                case voice:
                    int second = Integer.parseInt(this.item.chat.chat_msg);
                    iv_voice_mark.setVisibility(View.VISIBLE);
                    content = String.format("%02d:%02d", second / 60, second % 60);
                    break;
                case photo: {
                    lly_bg.setBackgroundResource(0);
                    tv_content.setVisibility(View.GONE);

                    rly_file.setVisibility(View.VISIBLE);
                    if (this.item.chat.chat_attached_file != null && !this.item.chat.chat_attached_file.isEmpty()) {
                        target_img = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                                // Same aspect-ratio scaling as the send row: height = bitmap
                                // height * view width / bitmap width.
                                params.height = bitmap.getHeight()*params.width/bitmap.getWidth();
                                iv_image.setLayoutParams(params);
                                iv_image.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        Picasso.get().load(this.item.chat.chat_attached_file).into(target_img);
                    }
                    break;
                }
                case movie:
                    lly_bg.setBackgroundResource(0);
                    tv_content.setVisibility(View.GONE);

                    rly_file.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);

                    if (this.item.chat.chat_thumb_file != null && !this.item.chat.chat_thumb_file.isEmpty()) {
                        target_img = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                                params.height = bitmap.getHeight()*params.width/bitmap.getWidth();
                                iv_image.setLayoutParams(params);
                                iv_image.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        };
                        Picasso.get().load(this.item.chat.chat_thumb_file).into(target_img);
                    }
                    break;
                case request:
                    // A request without "*" is still open: its amount fills both placeholders of
                    // the first string, and the allow/refuse buttons show. Once answered, onRefuse
                    // or onAllow has appended "*", so the star is stripped and the second string
                    // is used.
                    if (!this.item.chat.chat_msg.contains("*")) {
                        content = String.format(Locale.getDefault(), m_activity.getString(R.string.request_point_chatting), Util.number_format(this.item.chat.chat_msg), Util.number_format(this.item.chat.chat_msg));
                        lly_buttons.setVisibility(View.VISIBLE);
                    }
                    else {
                        String chat_msg = this.item.chat.chat_msg.replace("*", "");
                        content = String.format(Locale.getDefault(), m_activity.getString(R.string.request_point_chatting2), Util.number_format(chat_msg));
                    }
                    break;
                case respond:
                    content = this.item.chat.chat_msg.equals("Y") ? m_activity.getString(R.string.allowed) : m_activity.getString(R.string.refused);
                    break;
                case present:
                    content = String.format(Locale.getDefault(), m_activity.getString(R.string.presented_other), m_user.userNickname, Util.number_format(String.valueOf(this.item.chat.chat_msg)));
                    break;
            }
            tv_content.setText(content);
            tv_date.setText(Util.get12HourTimeFormat(m_activity, this.item.chat.chat_register_time));

            // For user id 1 the launcher icon is shown instead of loading a profile picture.
            if (m_user.userId == 1) {
                iv_photo.setImageResource(R.mipmap.ic_launcher);
            }
            else {
                // The placeholder follows the partner's sex while Glide loads userImage. Glide is
                // bound to the activity, so its loads follow the activity's lifecycle.
                mGlideManager
                        .load(m_user.userImage)
                        .apply(new RequestOptions().placeholder(m_user.userSex == Constant.UserSex.man ? R.drawable.test_user_man : R.drawable.test_user_woman))
                        .into(iv_photo);
            }
        }
        /**
         * The copy is taken before the star is appended. The listener sees the original amount,
         * while this item is marked answered for its next bind.
         */
        @OnClick(R.id.tv_refuse) void onRefuse() {
            FmChat refuse = new FmChat(item.chat);
            item.chat.chat_msg += "*";
            m_listener.onRefuse(refuse);
        }

        /**
         * Marks the item the same way as onRefuse; acting on the answer is left to the listener.
         */
        @OnClick(R.id.tv_allow) void onAllow() {
            FmChat allow = new FmChat(item.chat);
            item.chat.chat_msg += "*";
            m_listener.onAllow(allow);
        }

        @OnClick(R.id.tv_content) void onMessageClick() {
            if (item.chat.chat_type == Constant.ChatType.voice) {
                m_listener.onVoicePlay(item.chat.chat_attached_file, Integer.parseInt(item.chat.chat_msg));
            }
        }
        @OnClick(R.id.iv_voice_mark) void onVoiceMark() {
            if (item.chat.chat_type == Constant.ChatType.voice) {
                m_listener.onVoicePlay(item.chat.chat_attached_file, Integer.parseInt(item.chat.chat_msg));
            }
        }

        @OnClick(R.id.iv_image) void onImageShow() {
            if (item.chat.chat_type == Constant.ChatType.photo) {
                m_listener.onImageShow(item.chat.chat_attached_file);
            }
        }

        @OnClick(R.id.iv_play) void onVideoPlay() {
            m_listener.onVideoPlay(item.chat.chat_attached_file);
        }
        /**
         * Always reports the adapter's partner id, since every received row belongs to that one
         * user.
         */
        @OnClick(R.id.iv_photo) void onUsesrImage() {
            m_listener.onProfile(m_user.userId);
        }
    }

    /**
     * Static and filled with findViewById, unlike the other holders, because it needs nothing from
     * the adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Inserts older messages ahead of the current ones and keeps lst's order: for a list [c,d] and
     * lst [a,b], the list becomes [a,b,c,d]. The whole list is then redrawn.
     */
    public void addAll(List<ChatListItem> lst) {
        m_lstChatting.addAll(0, lst);
        notifyDataSetChanged();
    }

    /**
     * pos must lie between 0 and the current size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addItem(int pos, ChatListItem item) {
        m_lstChatting.add(pos, item);
        notifyDataSetChanged();

    }

    /**
     * Resets paging so a new conversation can load again, but sends no notify; the caller must
     * refresh the view after refilling the list.
     */
    public void clearAll() {
        isLodingEnd = false;
        isMoreLoadingEnable = false;
        m_lstChatting.clear();
    }

    /**
     * A new item is a date header stamped with the current time and an empty chat; the caller
     * overwrites its fields to make it a message row.
     */
    public static class ChatListItem {
        public int type;
        public Date date;

        public FmChat chat;

        public ChatListItem() {
            type = VIEW_Date;
            date = new Date();
            chat = new FmChat();
        }
    }
}
