/*
 * Shows FmTalk posts in a RecyclerView as either list rows or grid cells, chosen by a mode value.
 * setViewMode stores the mode and refreshes all items. getItemViewType returns that mode for every
 * position, so holders built for the old layout are not reused. onCreateViewHolder inflates
 * item_talk_list for mode 0 or item_talk_grid for mode 1, and onBindViewHolder hands the post at
 * that position to the holder's bindItem. Taps on body, photo, point-talk and delete reach the
 * AdapterListener when one is set. List rows compare the poster with the signed-in user to choose
 * between delete and point-talk. Grid cells always offer point-talk.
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
import com.lorbevel.chancetalk.model.FmTalk;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

public class TalkListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list, kept by reference. It must not be null, and changes need a notify
     * call.
     */
    private ArrayList<FmTalk> m_lstTalks;
    private Context mContext;

    /**
     * 0 selects list rows, 1 selects grid cells. It also serves as the view type of every item.
     */
    int m_nMode = 0;

    /**
     * May stay null. Each click handler checks it before calling.
     */
    public AdapterListener m_listener;

    /**
     * One Glide request manager, tied to the context, serves every photo load.
     */
    RequestManager mGlideManager;


    public TalkListAdapter(Context context, ArrayList<FmTalk> p_talks) {
        super();
        mContext = context;
        m_lstTalks = p_talks;
        mGlideManager = Glide.with(mContext);
    }

    public void setAdapterListener(AdapterListener p_listener) {
        m_listener = p_listener;
    }

    /**
     * Because the view type changes with the mode, notifyDataSetChanged makes RecyclerView create
     * holders of the new layout instead of rebinding old ones.
     */
    public void setViewMode(int p_mode) {
        this.m_nMode = p_mode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (m_nMode == 0) {
            View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_list, parent, false);
            viewHolder = new ListItemViewHolder(listView);
        } else if (m_nMode == 1) {
            View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_grid, parent, false);
            viewHolder = new GridItemViewHolder(gridView);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so a single layout is on screen at any time.
        return m_nMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the mode that was current when the holder was created, so
        // dispatch goes by class rather than by m_nMode.
        if (holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).bindItem(m_lstTalks.get(position));

        } else if (holder instanceof GridItemViewHolder) {
            ((GridItemViewHolder) holder).bindItem(m_lstTalks.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return m_lstTalks.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frm_body)
        View frmBody;
        @BindView(R.id.frm_photo)
        View frmPhoto;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_photo_cnt)
        BaseTextView tvPhotoCnt;
        @BindView(R.id.tv_title)
        BaseTextView tvTitle;
        @BindView(R.id.tv_name)
        BaseTextView tvName;
        @BindView(R.id.tv_age)
        BaseTextView tvAge;
        @BindView(R.id.tv_time)
        BaseTextView tvTime;
        @BindView(R.id.tv_distance)
        BaseTextView tvDistance;
        @BindView(R.id.frm_btn_point_talk)
        View frmBtnPointTalk;
        @BindView(R.id.iv_btn_point_talk)
        ImageView ivBtnPointTalk;
        @BindView(R.id.tv_button)
        BaseTextView tvBtnDelete;
        @BindView(R.id.tv_btn_point_talk)
        BaseTextView tvBtnPointTalk;


        FmTalk talk;
        View view;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }

        /**
         * Sets every view, listener and visibility on each call because holders are recycled
         * across posts. Any branch that skipped a setting would show a previous post's state.
         */
        public void bindItem(final FmTalk p_item) {
            talk = p_item;

            // ic_default fills the photo until the image loads.
            mGlideManager.load(p_item.talkImage).apply(new RequestOptions().placeholder(R.drawable.ic_default)).into(ivPhoto);

            frmBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onSelected(p_item);
                    }
                }
            });

            tvTitle.setText(talk.talkContent);

            // Compares the poster's id with the signed-in user's id from MyInfo. Your own post
            // gets the delete button and no point-talk icon.
            if (talk.talkUser.userId == MyInfo.getInstance(mContext).userInfo.userId) { // 내가 올린 글인 경우
                tvBtnDelete.setVisibility(View.VISIBLE);
                ivBtnPointTalk.setVisibility(View.GONE);
                // A recycled holder may still carry the point-talk click of another user's post.
                frmBtnPointTalk.setOnClickListener(null);

                // The listener captures p_item, so delete reports the post bound at that time.
                tvBtnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (m_listener != null) {
                            m_listener.onDelete(p_item);
                        }
                    }
                });
            } else {
                // Other users' posts hide delete and show the point-talk icon. The frame listener
                // is set again so it matches this post.
                tvBtnDelete.setVisibility(View.GONE);
                ivBtnPointTalk.setVisibility(View.VISIBLE);

                frmBtnPointTalk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (m_listener != null) {
                            m_listener.onPointTalk(p_item);
                        }
                    }
                });
            }


            // A point value of 0 hides the label. Any other value is shown through
            // Util.number_format followed by the unit_point_suffix string.
            if (talk.talkPoint == 0) {
                tvBtnPointTalk.setVisibility(View.GONE);
            } else {
                tvBtnPointTalk.setVisibility(View.VISIBLE);
                tvBtnPointTalk.setText(Util.number_format(talk.talkPoint) + mContext.getString(R.string.unit_point_suffix));
            }

            // Photo taps are reported separately from body taps.
            frmPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if( m_listener != null ) {
                        m_listener.onPhotos(p_item);
                    }
                }
            });

            // The icon is blue when the poster is a man and red otherwise.
            ivBtnPointTalk.setBackgroundResource(talk.talkUser.userSex == Constant.UserSex.man ? R.drawable.xml_circle_btn_blue : R.drawable.xml_circle_btn_red);

            tvName.setText(talk.talkUser.userNickname);
            tvName.setSelected(talk.talkUser.userSex == Constant.UserSex.man);
            // Sex label plus age, for example "여 30세" for a woman aged 30.
            tvAge.setText(String.format(Locale.KOREA, "%s %d세", (talk.talkUser.userSex == Constant.UserSex.man) ? "남" : "여", Util.getAge(talk.talkUser.userBirthday)));
            // Elapsed time is measured against the server time held in MyInfo, not the device
            // clock.
            tvTime.setText(Util.diffOfDate(mContext, talk.talkRegTime, MyInfo.getInstance(mContext).serverTime));
            // A negative distance shows "?Km". Otherwise it shows the value followed by "Km".
            tvDistance.setText(talk.talkUser.userDistance < 0 ? "?Km" : talk.talkUser.userDistance + "Km");

            // Counts the extra images beyond the first. With 4 detail images the label reads "+3",
            // and with 0 or 1 it is hidden. talkDetailImage must not be null.
            if (talk.talkDetailImage.size() > 1) {
                tvPhotoCnt.setVisibility(View.VISIBLE);
                tvPhotoCnt.setText(String.format(Locale.KOREA, "+%d", talk.talkDetailImage.size() - 1));
            } else {
               tvPhotoCnt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grid cell for a post. It shows the same post data as the list row, but the point-talk
     * control is always wired and there is no own-post check.
     */
    public class GridItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frm_body)
        View frmBody;
        @BindView(R.id.frm_photo)
        View frmPhoto;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_photo_cnt)
        BaseTextView tvPhotoCnt;
        @BindView(R.id.tv_title)
        BaseTextView tvTitle;
        @BindView(R.id.tv_name)
        BaseTextView tvName;
        @BindView(R.id.tv_age)
        BaseTextView tvAge;
        @BindView(R.id.tv_time)
        BaseTextView tvTime;
        @BindView(R.id.tv_distance)
        BaseTextView tvDistance;
        @BindView(R.id.tv_button)
        BaseTextView tvBtnTalkReq;
        @BindView(R.id.iv_btn_point_talk)
        View iv_btn_point_talk;
        @BindView(R.id.tv_btn_point_talk)
        BaseTextView tvBtnPointTalk;

        FmTalk talk;
        View view;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }

        public void bindItem(final FmTalk p_item) {
            talk = p_item;

            mGlideManager.load(p_item.talkImage).apply(new RequestOptions().placeholder(R.drawable.ic_default)).into(ivPhoto);

            frmBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onSelected(p_item);
                    }
                }
            });

            frmPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onPhotos(p_item);
                    }
                }
            });

            // Set for every post, including the user's own.
            iv_btn_point_talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onPointTalk(p_item);
                    }
                }
            });


            // Same blue or red rule as the list row, applied to the plain point-talk view.
            iv_btn_point_talk.setBackgroundResource(talk.talkUser.userSex == Constant.UserSex.man ? R.drawable.xml_circle_btn_blue : R.drawable.xml_circle_btn_red);

            tvTitle.setText(talk.talkContent);

            // A point value of 0 hides the label. Otherwise Util.number_format output and the unit
            // suffix are shown.
            if (talk.talkPoint == 0) {
                tvBtnPointTalk.setVisibility(View.GONE);
            } else {
                tvBtnPointTalk.setVisibility(View.VISIBLE);
                tvBtnPointTalk.setText(Util.number_format(talk.talkPoint) + mContext.getString(R.string.unit_point_suffix));
            }

            tvName.setText(talk.talkUser.userNickname);
            tvName.setSelected(talk.talkUser.userSex == Constant.UserSex.man);
            tvAge.setText(String.format(Locale.KOREA, "%s %d세", (talk.talkUser.userSex == Constant.UserSex.man) ? "남" : "여", Util.getAge(talk.talkUser.userBirthday)));
            // Elapsed time is measured against MyInfo's server time.
            tvTime.setText(Util.diffOfDate(mContext, talk.talkRegTime, MyInfo.getInstance(mContext).serverTime));
            tvDistance.setText(talk.talkUser.userDistance < 0 ? "?Km" : talk.talkUser.userDistance + "Km");

            // Same rule as the list row: with 2 images the label reads "+1", and with one or none
            // it is hidden.
            if (talk.talkDetailImage.size() > 1) {
                tvPhotoCnt.setVisibility(View.VISIBLE);
                tvPhotoCnt.setText(String.format(Locale.KOREA, "+%d", talk.talkDetailImage.size() - 1));
            } else {
                tvPhotoCnt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Directing Adapter Events to implement
     */
    public interface AdapterListener {
        /**
         * Called when the body of a row or cell is tapped.
         */
        void onSelected(FmTalk item);
        /**
         * Called from the point-talk control. In list rows this happens only for other users'
         * posts.
         */
        void onPointTalk(FmTalk item);
        /**
         * Called when the photo area is tapped.
         */
        void onPhotos(FmTalk item);
        /**
         * Called when the delete button is tapped. It is reachable only from list rows of the
         * user's own posts.
         */
        void onDelete(FmTalk item);
    }
}
