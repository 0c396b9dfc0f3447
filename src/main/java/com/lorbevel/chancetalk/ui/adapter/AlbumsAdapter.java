/*
 * Shows a grid of albums in a RecyclerView, one row per FmAlbum, and reports taps on a cover to an
 * optional listener. A priced album that the current user has neither bought nor owns shows a
 * blurred cover with a lock. Any other album shows a clear cover, plus a countdown to
 * purchase_finish_time that updates every second when that time is set. The countdown runs on a
 * java.util.Timer owned by the holder; bindItem and onViewRecycled cancel it, so a reused row
 * stops updating for the album it showed before.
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
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AlbumsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference: getItemCount and each bind read the caller's list as it stands at that
     * moment.
     */
    ArrayList<FmAlbum> m_albums;
    /**
     * Glide manager tied to the constructor's context, used for clear covers. The blurred path
     * calls Glide.with on each bind instead.
     */
    RequestManager mGlideManager;

    public AlbumsAdapter(Context context, ArrayList<FmAlbum> albums) {
        mContext = context;

        m_albums = albums;
        mGlideManager = Glide.with(mContext);
        m_listener = null;
    }

    public interface AdapterListener {
        void onAlbumSelected(FmAlbum item);
    }

    /**
     * Null until setAdapterListener is called; a tap with no listener does nothing.
     */
    public AdapterListener m_listener;
    public void setAdapterListener(AdapterListener listener) {
        this.m_listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_grid, parent, false);

        return new AlbumsAdapter.AlbumItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions index m_albums directly, with no header row.
        FmAlbum item = m_albums.get(position);
        ((AlbumItemViewHolder) holder).bindItem(item);
    }

    @Override
    public int getItemCount() {
        return m_albums.size();
    }

    /**
     * A row going back to the pool, or dropped with the list when its screen detaches it, stops
     * its countdown; the bind that reuses the holder starts the countdown of its new album.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        AlbumItemViewHolder albumHolder = (AlbumItemViewHolder) holder;
        if (albumHolder.timer != null) {
            albumHolder.timer.cancel();
            albumHolder.timer = null;
        }
    }

    /**
     * Keeps the album last bound, so click handlers and countdown ticks read the current album,
     * and the timer that drives its countdown.
     */
    public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        FmAlbum album;

        /**
         * Non-null only between starting a countdown and the first of a rebind, a recycle, or a
         * tick that finds no time left.
         */
        Timer timer;

        @BindView(R.id.frm_item) View frmItem;
        @BindView(R.id.iv_photo) ImageView ivPhoto;
        @BindView(R.id.iv_lock) ImageView ivLock;
        @BindView(R.id.tv_allowed_time) BaseTextView tvAllowedTime;
        @BindView(R.id.tv_point) BaseTextView tvPoint;
        @BindView(R.id.frm_like_cnt) View frmLikeCnt;
        @BindView(R.id.tv_like_cnt) BaseTextView tvLikeCnt;
        @BindView(R.id.tv_photo_cnt) BaseTextView tvPhotoCnt;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }

        public void bindItem(FmAlbum item) {
            album = item;
            // Cancelling first stops the previous album's countdown from writing into this row
            // once it shows a new album.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // Locked only when all three conditions hold. For example, price 100, is_purchased
            // false and another user's album gives a blurred cover; the same album with
            // is_purchased true, or with price 0, shows the clear cover.
            if (album.price != 0 && !album.is_purchased && album.user_id != MyInfo.getInstance(mContext).userInfo.userId) {
                ivLock.setVisibility(View.VISIBLE);
                // No countdown starts for a locked album, so the time label is hidden rather than
                // left with a value from a previous bind.
                tvAllowedTime.setVisibility(View.GONE);
                Glide.with(mContext).load(album.cover_photo).apply(RequestOptions.bitmapTransform(new BlurTransformation(4, 2))).into(ivPhoto);
            } else {
                ivLock.setVisibility(View.GONE);
                if (Util.isNullOrEmpty(album.purchase_finish_time)) {
                    tvAllowedTime.setVisibility(View.GONE);
                } else {
                    // Timer ticks run off the main thread, so each tick posts its view updates to
                    // the main looper. The first tick runs at once and later ones every 1000 ms.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(mContext.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Remaining time is worked out from the stored client and
                                    // server times and the parsed finish time. An empty string
                                    // means the time is up.
                                    String remainedTime = Util.getRemainedTimeStr(
                                            MyInfo.getInstance(mContext).clientTime
                                            , MyInfo.getInstance(mContext).serverTime
                                            , Util.getDateFromString(album.purchase_finish_time)
                                    );
                                    // Once time runs out, the label is hidden and the timer is
                                    // stopped so no further ticks are posted.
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
                // The clear cover loads whether or not a countdown was started.
                mGlideManager.load(album.cover_photo).into(ivPhoto);
            }
            frmLikeCnt.setSelected(album.is_liked);
            // Shows one less than the photo count, e.g. photo_count 5 gives "+4".
            tvPhotoCnt.setText("+" + (album.photo_count - 1));
            tvLikeCnt.setText(Util.number_format(album.like));
            // A zero price reads "Free"; any other price is formatted and followed by "P".
            if (album.price == 0) {
                tvPoint.setText("Free");
            } else {
                tvPoint.setText(Util.number_format(album.price) + "P");
            }

            // The listener is set again on each bind but reads the album field at click time, so
            // it reports whichever album is bound now.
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
