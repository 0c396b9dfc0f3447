/*
 * Lists blocked users in a RecyclerView, one row per FmUser, with an unblock button that passes
 * the row's user to an optional listener. Each bind loads a center-cropped photo, the nickname, a
 * sex-and-age line and how long ago the block happened. A top margin appears only on the first
 * row.
 */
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
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

public class BlockListAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * Held by reference: item count and binds read the caller's list as it is at that moment.
     */
    private ArrayList<FmUser> m_lstUsers;
    RequestManager mGlideManager;

    public BlockListAdapter(Context context, ArrayList<FmUser> users) {
        m_listener = null;
        mContext = context;

        m_lstUsers = users;
        mGlideManager = Glide.with(mContext);
    }

    public interface AdapterListener {
        void unblock(FmUser user);
    }

    /**
     * Null until set; the unblock button does nothing without a listener.
     */
    public AdapterListener m_listener;

    public void setAdapterListener(AdapterListener listener) {
        this.m_listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_block_list, parent, false);
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is passed on so the holder can show the first-row margin.
        FmUser item = m_lstUsers.get(position);
        ((ListItemViewHolder) holder).bindItem(item, position);
    }

    @Override
    public int getItemCount() {
        return m_lstUsers.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        FmUser user;

        @BindView(R.id.frm_body)
        View frmBody;
        @BindView(R.id.frm_first_margin)
        View frmFirstMargin;

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_name)
        BaseTextView tvName;
        @BindView(R.id.tv_age)
        BaseTextView tvAge;
        @BindView(R.id.tv_desc)
        BaseTextView tvDesc;
        @BindView(R.id.tv_button)
        BaseTextView tvDeleteButton;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }

        public void bindItem(FmUser item, int position) {
            user = item;
            // Set on every bind, because a holder that showed position 0 can be reused further
            // down the list.
            frmFirstMargin.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // The click handler captures this bind's item, so it reports the user shown in the row
            // when the listener was set.
            tvDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.unblock(item);
                    }
                }
            });

            mGlideManager.load(user.userImage).apply(new RequestOptions().centerCrop()).into(ivPhoto);
            tvName.setText(user.userNickname);

            // The selected state is set only for men, which lets the layout style the name by sex.
            tvName.setSelected(user.userSex == Constant.UserSex.man);

            // Sex character, a space, the age from the birthday, then the age suffix. For example,
            // a man whose getAge result is 30 gets "남 30세".
            tvAge.setText(String.format(Locale.KOREA, "%s %d세"
                    , user.userSex == Constant.UserSex.man ? "남" : "여"
                    , Util.getAge(user.userBirthday)
            ));
            // Elapsed time from block_time to the server's current time, followed by a fixed
            // suffix.
            tvDesc.setText(Util.diffOfDate(
                    mContext, user.block_time, MyInfo.getInstance(mContext).serverTime)
                    + " 차단"
            );
        }
    }
}
