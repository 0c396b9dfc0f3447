/*
 * Shows a list of FmUser entries in a RecyclerView, one row per user in the list given to the
 * constructor. onCreateViewHolder inflates item_ssum_list into a ListItemViewHolder, and
 * onBindViewHolder fills it through bindItem with the user at that position. Taps on the row body
 * and on the point-talk button go to the AdapterListener set through setAdapterListener. While no
 * listener is set, taps do nothing. The list is kept by reference, so a caller that changes it
 * must notify the adapter itself.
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

public class SsumListAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's own list, not a copy. getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    private ArrayList<FmUser> m_lstUsers;
    private Context mContext;

    /**
     * Can stay null. Every click handler checks it before calling, so rows work without a
     * listener.
     */
    public AdapterListener m_listener;

    RequestManager mGlideManager;

    public SsumListAdapter(Context context, ArrayList<FmUser> p_users) {
        mContext = context;
        m_lstUsers = p_users;
        // One Glide request manager, tied to the given context, serves every row's photo load.
        mGlideManager = Glide.with(mContext);
    }

    public void setAdapterListener(AdapterListener p_listener) {
        m_listener = p_listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // parent still lets the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ssum_list, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, but the check keeps a foreign holder from being
        // cast.
        if (holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).bindItem(m_lstUsers.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return m_lstUsers.size();
    }

    /**
     * Holders are reused as the list scrolls, so bindItem overwrites every view and listener on
     * each bind. This keeps values from an earlier user from leaking into the row.
     */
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
        @BindView(R.id.frm_btn_point_talk)
        View frmBtnPointTalk;
        @BindView(R.id.iv_btn_point_talk)
        ImageView ivBtnPointTalk;

        FmUser user;
        View view;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView. bindItem depends on this having run.
            ButterKnife.bind(this, itemView);
            view = itemView;
        }

        /**
         * The listeners capture p_item, not the field user, so a tap reports the user that was
         * bound when that listener was set.
         */
        public void bindItem(final FmUser p_item) {
            user = p_item;

            frmBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onSelected(p_item);
                    }
                }
            });

            frmBtnPointTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onPointTalk(p_item);
                    }
                }
            });

            tvTitle.setText(user.userIntro);
            mGlideManager.load(user.userImage).apply(new RequestOptions().centerCrop()).into(ivPhoto);
            // The point-talk button is blue for a man and red for any other sex value.
            ivBtnPointTalk.setBackgroundResource(user.userSex== Constant.UserSex.man ? R.drawable.xml_circle_btn_blue : R.drawable.xml_circle_btn_red);

            tvName.setText(user.userNickname);
            // The selected state is true only for a man, so a state-based style on the name can
            // tell the two apart.
            tvName.setSelected(user.userSex == Constant.UserSex.man);
            // Builds a sex label and an age with a suffix. For example, a man whose birthday gives
            // Util.getAge 25 shows "남 25세".
            tvAge.setText(String.format(Locale.KOREA, "%s %d세", (user.userSex == Constant.UserSex.man) ? "남" : "여", Util.getAge(user.userBirthday)));
            // A negative distance means the distance is unknown and shows "?Km". A distance of 3
            // shows "3Km".
            tvDistance.setText(user.userDistance < 0 ? "?Km" : user.userDistance + "Km");
        }
    }

    /**
     * Directing Adapter Events to implement
     */
    public interface AdapterListener {
        /**
         * Called when the row body is tapped.
         */
        void onSelected(FmUser user);
        /**
         * Called when the point-talk button is tapped.
         */
        void onPointTalk(FmUser user);
    }

}
