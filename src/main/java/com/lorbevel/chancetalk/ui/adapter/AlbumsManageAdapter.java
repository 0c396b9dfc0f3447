/*
 * Lists the user's own albums in a RecyclerView, with a create button as the first row and one
 * FmAlbum in each following row. Adapter position 0 maps to no album, and position p maps to
 * m_albums at p - 1. bindItem on a null album sets up only the create button. On an album it fills
 * the cover, counters, review state label and selection mark, and starts a per-second countdown to
 * bonus_by_time when that is set. Long-pressing a cover flips the album's isSelected flag and
 * rebinds every row; taps and the create button go to the optional listener.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumsManageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference: item count and binds read the caller's list as it currently is.
     */
    ArrayList<FmAlbum> m_albums;
    RequestManager mGlideManager;

    public AlbumsManageAdapter(Context context, ArrayList<FmAlbum> albums) {
        mContext = context;
        m_albums = albums;
        mGlideManager = Glide.with(mContext);
        m_listener = null;
    }

    public interface AdapterListener {
        void onAlbumSelected(FmAlbum item);
        void onAlbumCreate();
    }

    /**
     * Null until set; taps on a cover or the create button do nothing without it.
     */
    public AdapterListener m_listener;
    public void setAdapterListener(AdapterListener listener) {
        this.m_listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_manage, parent, false);

        return new AlbumItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FmAlbum item = null;
        // Position 0 leaves item null for the create button; for example, position 3 binds
        // m_albums.get(2).
        if (position > 0) {
            item = m_albums.get(position - 1);
        }
         ((AlbumItemViewHolder) holder).bindItem(item);
    }

    @Override
    public int getItemCount() {
        // One extra row for the create button, so an empty list still shows one row.
        return m_albums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The create button has holders of its own: bindItem sets only the button on them and
        // only the album's views on the others, so neither kind is reused for the other.
        return position == 0 ? 1 : 0;
    }

    /**
     * A row going back to the pool, or dropped with the list when its screen detaches it, stops
     * its countdown; the bind that reuses the holder starts the countdown of its new album.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder only ever creates AlbumItemViewHolder, for
        // both view types.
        AlbumItemViewHolder albumHolder = (AlbumItemViewHolder) holder;
        if (albumHolder.timer != null) {
            albumHolder.timer.cancel();
            albumHolder.timer = null;
        }
    }

    public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        FmAlbum album;
        /**
         * Non-null only while a countdown for album runs. It is cleared by a rebind, a recycle, or
         * a tick that finds no time left.
         */
        Timer timer;

        @BindView(R.id.frm_item) View frmItem;
        @BindView(R.id.iv_photo) ImageView ivPhoto;
        @BindView(R.id.tv_state) BaseTextView tvState;
        @BindView(R.id.tv_allowed_time) BaseTextView tvAllowedTime;
        @BindView(R.id.tv_point) BaseTextView tvPoint;
        @BindView(R.id.frm_like_cnt) View frmLikeCnt;
        @BindView(R.id.tv_like_cnt) BaseTextView tvLikeCnt;
        @BindView(R.id.tv_photo_cnt) BaseTextView tvPhotoCnt;
        @BindView(R.id.iv_album_selected) ImageView ivAlbumSelected;
        @BindView(R.id.iv_btn_add) ImageView ivBtnAdd;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }

        public void bindItem(FmAlbum item) {
            album = item;
            // Cancel before rebinding so the countdown of the album this holder showed before
            // stops writing into it.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // A null item is the create-button row at position 0.
            if (album == null) {
                // CreateAlbumButton
                ivBtnAdd.setVisibility(View.VISIBLE);
                ivBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_listener != null)
                            m_listener.onAlbumCreate();
                    }
                });

            } else {
                album = item;

                // Without a bonus_by_time, no countdown starts and the time label is hidden.
                if (Util.isNullOrEmpty(album.bonus_by_time)) {
                    tvAllowedTime.setVisibility(View.GONE);
                } else {
                    // Ticks come from the timer thread, so each tick posts its view changes to the
                    // main looper. The first tick runs at once and later ones every 1000 ms.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(mContext.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result means bonus_by_time has passed by the stored
                                    // client and server clocks.
                                    String remainedTime = Util.getRemainedTimeStr(
                                            MyInfo.getInstance(mContext).clientTime
                                            , MyInfo.getInstance(mContext).serverTime
                                            , Util.getDateFromString(album.bonus_by_time)
                                    );
                                    // When the time is up, the label is hidden and the timer
                                    // stopped, which ends the posts for this row.
                                    if (remainedTime.isEmpty()) {
                                        tvAllowedTime.setVisibility(View.GONE);
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                    } else {
                                        tvAllowedTime.setVisibility(View.VISIBLE);
                                        tvAllowedTime.setText(remainedTime);
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }

                mGlideManager.load(album.cover_photo).into(ivPhoto);

                // In this list the like frame is always shown as selected, whatever the album's
                // own like flag.
                frmLikeCnt.setSelected(true);
                // Shows one less than the photo count, e.g. photo_count 3 gives "+2".
                tvPhotoCnt.setText("+" + (album.photo_count - 1));
                tvLikeCnt.setText(Util.number_format(album.like));
                if (album.price == 0) {
                    tvPoint.setText("Free");
                } else {
                    tvPoint.setText(Util.number_format(album.price) + "P");
                }

                // Allowed hides the label, Refused shows the refusal text in its own colour, and
                // any other status shows the waiting text in a second colour.
                if (album.status == Constant.AlbumState.Allowed.value()) {
                    tvState.setVisibility(View.GONE);
                } else if (album.status == Constant.AlbumState.Refused.value()) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setTextColor(0xfff07373);
                    tvState.setText("인증거부");
                } else {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setTextColor(0xfffe9f03);
                    tvState.setText("인증대기");
                }
                ivAlbumSelected.setVisibility(album.isSelected ? View.VISIBLE : View.GONE);

                ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        album.isSelected = ! album.isSelected;
                        notifyDataSetChanged();
                        return true;
                    }
                });

                // Reads the album field when tapped, so it reports the album bound to the row at
                // that time.
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_listener != null)
                            m_listener.onAlbumSelected(album);
                    }
                });
            }
        }
    }
}
