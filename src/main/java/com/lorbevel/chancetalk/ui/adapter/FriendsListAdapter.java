/*
 * Shows the friends list in a RecyclerView, with one ListItemViewHolder per FmUser in the list
 * passed to the constructor. Each bind fills in the photo, nickname, gender and age, and how long
 * ago the friend was added. The send-note and delete buttons are routed to the optional
 * AdapterListener. One Glide RequestManager, made from the constructor's context, loads every
 * row's photo.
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

/**
 * 친구 목록 어댑터
 */

public class FriendsListAdapter extends RecyclerView.Adapter {

    public interface AdapterListener {
        void onSendNote(FmUser item);

        void unfriend(FmUser item);
    }

    /**
     * This listener may stay null. Both click handlers check it before calling, so taps are simply
     * ignored until setAdapterListener is called.
     */
    public AdapterListener m_listener;

    public void setAdapterListener(AdapterListener listener) {
        m_listener = listener;
    }

    private ArrayList<FmUser> m_lstUsers;

    private Context mContext;
    /**
     * Created once in the constructor and shared by every row, which avoids a Glide.with call on
     * each bind.
     */
    RequestManager mGlideManager;

    public FriendsListAdapter(Context context, ArrayList<FmUser> lstUsers) {
        mContext = context;
        m_lstUsers = lstUsers;
        mGlideManager = Glide.with(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p_parent, int viewType) {
        View view = LayoutInflater. from(p_parent.getContext()).
                inflate(R.layout.item_friend_list, p_parent, false);

        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ListItemViewHolder)holder).bindItem(m_lstUsers.get(position), position);
    }

    @Override
    public int getItemCount() {
        return m_lstUsers.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        FmUser user;

        @BindView(R.id.frm_first_margin)
        View frmFirstMargin;

        @BindView(R.id.frm_body)
        View frmBody;

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.tv_name)
        BaseTextView tvName;

        @BindView(R.id.tv_age)
        BaseTextView tvAge;

        @BindView(R.id.tv_desc)
        BaseTextView tvDesc;

        @BindView(R.id.iv_btn_send_note)
        ImageView ivBtnSendNote;

        @BindView(R.id.tv_button)
        BaseTextView tvDeleteButton;

        View view;

        public ListItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }

        /**
         * Every visible property is set on each bind, including visibility and button background,
         * because holders are reused for other users. Skipping a setter would leave the previous
         * user's value on screen.
         */
        public void bindItem(final FmUser p_item, int position) {
            user = p_item;

            // Only the first row shows the top margin. Other rows must be set to GONE explicitly
            // in case the holder last showed row 0.
            frmFirstMargin.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // New listeners are attached on each bind and capture p_item, so a recycled holder
            // reports the user it is showing now, not an earlier one.
            ivBtnSendNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null)
                        m_listener.onSendNote(p_item);
                }
            });

            tvDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null)
                        m_listener.unfriend(p_item);
                }
            });

            mGlideManager
                    .load(user.userImage)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(ivPhoto);

            // Only Constant.UserSex.man gets the blue circle. Any other value gets the red one.
            ivBtnSendNote.setBackgroundResource(user.userSex == Constant.UserSex.man ?
                    R.drawable.xml_circle_btn_blue :
                    R.drawable.xml_circle_btn_red);

            tvName.setText(user.userNickname);
            // The selected state is true only for men, which lets state-dependent styling on
            // tvName tell the two apart.
            tvName.setSelected(user.userSex == Constant.UserSex.man);

            // The gender word is followed by the age and the 세 suffix. For example, a man whose
            // Util.getAge result is 25 becomes "남 25세".
            tvAge.setText(String.format(Locale.KOREA, "%s %d세",
                    user.userSex == Constant.UserSex.man ? "남" : "여",
                    Util.getAge(user.userBirthday)));

            // The time since friend_time is measured against the server time kept in MyInfo, not
            // the device clock, and " 친구 등록" is added after it.
            tvDesc.setText(Util.diffOfDate(mContext, user.friend_time, MyInfo.getInstance(mContext).serverTime) + " 친구 등록");
        }
    }
}
