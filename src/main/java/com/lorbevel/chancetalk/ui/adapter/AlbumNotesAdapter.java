/*
 * Shows album comments in a RecyclerView, one row for each entry of the list passed in. Each row
 * holder binds its views when it is created. bindItem then fills in the commenter's nickname, the
 * comment text, and a relative time computed against the server time stored in MyInfo.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbumComment;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public class AlbumNotesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The list is kept by reference, not copied, so the caller's later changes appear only after
     * it notifies the adapter; it must not be null, since getItemCount reads its size.
     */
    private ArrayList<FmAlbumComment> m_lstNotes;
    RequestManager mGlideManager;

    public AlbumNotesAdapter(Context context, ArrayList<FmAlbumComment> comments) {
        mContext = context;
        m_lstNotes = comments;

        mGlideManager = Glide.with(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters and leaves adding it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_comment, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemViewHolder) {
           ((ListItemViewHolder) holder).bindItem(m_lstNotes.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return m_lstNotes.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frm_body)
        View frmBody;

        @BindView(R.id.tv_username)
        BaseTextView tvUsername;

        @BindView(R.id.tv_content)
        BaseTextView tvContent;

        @BindView(R.id.tv_time)
        BaseTextView tvTime;

        FmAlbumComment comment;

        View view;

        public ListItemViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            this.view = view;
        }

        public void bindItem(FmAlbumComment item) {
            comment = item;

            // commentUser must be non-null, or this line throws.
            tvUsername.setText(comment.commentUser.userNickname);
            tvContent.setText(comment.commentContent);
            // The time label is measured against the server time held by MyInfo, not against the
            // device clock.
            tvTime.setText(Util.diffOfDate(mContext, comment.commentRegDate, MyInfo.getInstance(mContext).serverTime));
        }
    }
}
