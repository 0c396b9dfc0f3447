package com.lorbevel.chancetalk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmNote;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Chat-room list: one row per room with the other user's photo and nickname, the last message,
 * its age and the unread count, plus read and delete buttons.
 */
public class ChatRoomsAdapter extends RecyclerView.Adapter {

    /**
     * The row opens the room, the photo the other user's profile. The buttons do nothing while no
     * listener is set.
     */
    public interface AdapterListener {
        void onSelected(FmNote note);
        void onProfile(FmNote note);
        void onRead(FmNote note);
        void onDelete(FmNote note);
    }

    public AdapterListener m_listener;
    private Context mContext;

    private ArrayList<FmNote> m_lstNotes;
    RequestManager mGlideManager;
    /**
     * Returned as the view type of every row. Only the list mode (0) exists.
     */
    int m_nMode = 0;

    public void setAdapterListener(AdapterListener p_listener)
    {
        m_listener = p_listener;
    }

    public void setViewMode(int p_mode)
    {
        m_nMode = p_mode;
        notifyDataSetChanged();
    }

    /**
     * The list is held by reference. The caller changes it and then notifies the adapter.
     */
    public ChatRoomsAdapter(Context mContext, ArrayList<FmNote> p_notes) {
        this.mContext = mContext;
        m_lstNotes = p_notes;
        mGlideManager = Glide.with(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return m_nMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListItemViewHolder)holder).bindItem(m_lstNotes.get(position), position);
    }

    @Override
    public int getItemCount() {
        return m_lstNotes.size();
    }

    /**
     * The last message as one line. Texts and point requests read as in the chat itself; media
     * get a word in brackets.
     */
    String getLastMessage(FmNote note) {
        String msg = note.last_chat_msg == null ? "" : note.last_chat_msg;
        switch (note.last_chat_type) {
            case photo:
                return "[사진]";
            case movie:
                return "[동영상]";
            case voice:
                return "[음성]";
            case request:
                // "*" marks an answered request, as in ChattingAdapter.
                return String.format(Locale.getDefault(), mContext.getString(R.string.request_point_chatting2), Util.number_format(msg.replace("*", "")));
            case respond:
                return msg.equals("Y") ? mContext.getString(R.string.allowed) : mContext.getString(R.string.refused);
            case present:
                // The gift went to the other user when I sent the last message, else came from them.
                boolean bMine = note.last_chat_user_id == MyInfo.getInstance(mContext).userInfo.userId;
                return String.format(Locale.getDefault(), mContext.getString(bMine ? R.string.presented : R.string.presented_other),
                        note.otherUser.userNickname, Util.number_format(msg));
            default:
                return msg;
        }
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frm_body)
        View frmBody;

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.tv_name)
        BaseTextView tvName;

        @BindView(R.id.tv_content)
        BaseTextView tvContent;

        @BindView(R.id.tv_time)
        BaseTextView tvTime;

        @BindView(R.id.tv_unread_cnt)
        BaseTextView tvUnreadCnt;

        @BindView(R.id.tv_btn_read)
        BaseTextView tvBtnRead;

        @BindView(R.id.tv_btn_delete)
        BaseTextView tvBtnDelete;

        View view;
        FmNote note;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;
        }

        /**
         * Listeners are set again on every bind, so a recycled holder reports the room it shows.
         */
        public void bindItem(final FmNote p_item, int position) {
            note = p_item;

            frmBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null)
                        m_listener.onSelected(p_item);
                }
            });

            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null)
                        m_listener.onProfile(p_item);
                }
            });

            tvBtnRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null)
                        m_listener.onRead(p_item);
                }
            });

            tvBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null)
                        m_listener.onDelete(p_item);
                }
            });

            mGlideManager.load(note.otherUser.userImage).apply(new RequestOptions().centerCrop()).into(ivPhoto);

            tvName.setText(note.otherUser.userNickname);
            tvContent.setText(getLastMessage(note));
            // Measured against the server time held in MyInfo, as in the friend list.
            tvTime.setText(Util.diffOfDate(mContext, note.last_chat_datetime, MyInfo.getInstance(mContext).serverTime));

            // The badge and the read button show only while the room has unread messages.
            tvUnreadCnt.setVisibility(note.unreadNoteCount > 0 ? View.VISIBLE : View.GONE);
            tvUnreadCnt.setText(String.valueOf(note.unreadNoteCount));
            tvBtnRead.setVisibility(note.unreadNoteCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
