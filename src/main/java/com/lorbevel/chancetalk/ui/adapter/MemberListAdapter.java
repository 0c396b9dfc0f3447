/*
 * Shows a list of users in a RecyclerView as either rows or grid cells, and reports taps back
 * through a listener. setViewMode stores the mode and forces a full rebind. getItemViewType
 * returns that same mode for every position, so onCreateViewHolder inflates the matching layout
 * and onBindViewHolder dispatches to whichever holder type it receives. Each holder's bindItem
 * fills the texts and photo of one user and installs fresh click listeners. These listeners call
 * the adapter's shared listener, which may be null or set at any time.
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
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

public class MemberListAdapter extends RecyclerView.Adapter {

    public interface AdapterListener {
        void onSelected(FmUser user);
        void onPointTalk(FmUser user);
        void onPhotoSelected(String p_path);
    }

    /**
     * Read at click time, not at bind time, so a listener set after binding still receives later
     * taps; each click checks it for null first.
     */
    public AdapterListener m_listener;
    private Context mContext;

    /**
     * The caller's list itself, not a copy; getItemCount and binding read it directly, so the
     * adapter must be notified after the caller changes it.
     */
    private ArrayList<FmUser> m_lstUsers;
    RequestManager mGlideManager;
    int m_nMode = 0;       // 0 : list, 1 : grid

    public void setAdapterListener(AdapterListener p_listener)
    {
        m_listener = p_listener;
    }

    public void setViewMode(int p_mode)
    {
        // The view type changes with the mode, so after this rebind RecyclerView will not hand a
        // holder of the old layout to the new one.
        m_nMode = p_mode;
        notifyDataSetChanged();
    }

    public MemberListAdapter(Context mContext, ArrayList<FmUser> p_users) {
        this.mContext = mContext;
        m_lstUsers = p_users;

        // One Glide request manager tied to the context serves every image load of both holder
        // types.
        mGlideManager = Glide.with(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if( m_nMode == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_list, parent, false);
            viewHolder = new ListItemViewHolder(view);
        }
        else if( m_nMode == 1)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_grid, parent, false);
            viewHolder = new GridItemViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return m_nMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if( holder instanceof ListItemViewHolder)
            ((ListItemViewHolder)holder).bindItem(m_lstUsers.get(position));
        else if( holder instanceof GridItemViewHolder)
            ((GridItemViewHolder)holder).bindItem(m_lstUsers.get(position));
    }

    @Override
    public int getItemCount() {
        // One item per user, with no header or extra cell, so an empty list shows nothing.
        return m_lstUsers.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frm_body)
        View frmBody;

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.tv_title)
        BaseTextView tvTitle;

        @BindView(R.id.tv_name)
        BaseTextView tvName;

        @BindView(R.id.tv_age)
        BaseTextView tvAge;

        @BindView(R.id.tv_distance)
        BaseTextView tvDistance;

        @BindView(R.id.iv_btn_point_talk)
        ImageView ivBtnPointTalk;

        @BindView(R.id.frm_btn_point_talk)
        View frmBtnPointTalk;

        View view;
        FmUser user;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;
        }

        /**
         * Runs on every bind, including for a recycled holder, so every listener is replaced here
         * and none from a previous user stays attached.
         */
        public void bindItem(final FmUser p_item) {
            user = p_item;

            frmBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( m_listener != null)
                        m_listener.onSelected(p_item);
                }
            });

            frmBtnPointTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( m_listener != null)
                        m_listener.onPointTalk(p_item);
                }
            });

            mGlideManager.load(user.userImage).apply(new RequestOptions().centerCrop()).into(ivPhoto);

            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A photo tap is forwarded only when the user has a non-empty image path that
                    // does not contain "default"; otherwise the tap is ignored.
                    if( Util.isNullOrEmpty(user.userImage) ==  false &&
                            user.userImage.contains("default") == false &&
                            m_listener != null)
                        m_listener.onPhotoSelected(user.userImage);
                }
            });

            tvTitle.setText(user.userIntro);

            // Blue button for men, red for any other userSex value; the name below is marked
            // selected only for men.
            ivBtnPointTalk.setBackgroundResource(user.userSex == Constant.UserSex.man? R.drawable.xml_circle_btn_blue : R.drawable.xml_circle_btn_red);
            tvName.setText(user.userNickname);
            tvName.setSelected(user.userSex == Constant.UserSex.man);

            // Sex label followed by the age computed from the birthday, e.g. a man for whom
            // Util.getAge returns 25 shows "남 25세"; Locale.KOREA fixes the number formatting.
            tvAge.setText( String.format(Locale.KOREA, "%s %d세", user.userSex == Constant.UserSex.man? "남" : "여", Util.getAge(user.userBirthday)) );

            // A negative distance shows "?Km"; otherwise the value is appended as is, so 3 shows
            // "3Km".
            if( user.userDistance < 0)
                tvDistance.setText("?Km");
            else
                tvDistance.setText(user.userDistance + "Km");
        }
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frm_body)
        View frmBody;

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.tv_title)
        BaseTextView tvTitle;

        @BindView(R.id.tv_name)
        BaseTextView tvName;

        @BindView(R.id.tv_age)
        BaseTextView tvAge;

        @BindView(R.id.tv_distance)
        BaseTextView tvDistance;

        @BindView(R.id.iv_btn_point_talk)
        View iv_btn_point_talk;

        View view;
        FmUser user;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;
        }

        /**
         * Unlike the list row, the point-talk click goes on the button view itself, since this
         * layout binds no surrounding frame for it.
         */
        public void bindItem(final FmUser p_item) {
            user = p_item;

            frmBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( m_listener != null)
                        m_listener.onSelected(p_item);
                }
            });

            iv_btn_point_talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( m_listener != null)
                        m_listener.onPointTalk(p_item);
                }
            });

            mGlideManager.load(user.userImage).apply(new RequestOptions().centerCrop()).into(ivPhoto);

            iv_btn_point_talk.setBackgroundResource(user.userSex == Constant.UserSex.man? R.drawable.xml_circle_btn_blue : R.drawable.xml_circle_btn_red);
            tvName.setText(user.userNickname);
            tvName.setSelected(user.userSex == Constant.UserSex.man);

            tvAge.setText( String.format(Locale.KOREA, "%s %d세", user.userSex == Constant.UserSex.man? "남" : "여", Util.getAge(user.userBirthday)) );

            if( user.userDistance < 0)
                tvDistance.setText("?Km");
            else
                tvDistance.setText(user.userDistance + "Km");
        }
    }
}
