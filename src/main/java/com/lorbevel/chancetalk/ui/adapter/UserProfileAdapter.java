/*
 * Shows a user's profile as a list. The first row is a header with photo, banner, name, age and
 * like total, and each later row holds two albums side by side. The item count and view type
 * decide which holder is created, and bind maps each album row's position to a pair of album
 * indexes. Album rows start a Timer per slot that ticks every second on a background thread and
 * posts to the main looper to refresh a remaining-time label; the timers are cancelled on rebind
 * and on recycling. Clicks go through the optional AdapterListener, which is read at click time.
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
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class UserProfileAdapter extends RecyclerView.Adapter {

    /**
     * View type of position 0, the header. Every other position uses ITEM_TYPE_ALBUMS.
     */
    private final int ITEM_TYPE_MAIN = 0;
    private final int ITEM_TYPE_ALBUMS = 1;

    private Context mContext;
    FmUser mUser;
    /**
     * Albums in display order. The constructor replaces this empty list with the caller's own list
     * object, so later changes to that list appear only after the adapter is notified.
     */
    ArrayList<FmAlbum> m_albums = new ArrayList<>();
    /**
     * Built once from the constructor's context; Glide ties its loads to that context's lifecycle.
     * It is used for unlocked covers.
     */
    RequestManager mGlideManager;

    /**
     * May stay null. Every click handler checks it when clicked, so it can be set after rows are
     * bound.
     */
    public AdapterListener m_listener;

    /**
     * albums must not be null, since getItemCount reads its size. user must not be null, since the
     * header reads its fields on every bind.
     */
    public UserProfileAdapter(Context context, FmUser user, ArrayList<FmAlbum> albums){
        mContext = context;
        mUser = user;
        m_albums = albums;
        mGlideManager = Glide.with(mContext);
    }

    public void setAdapterListener(AdapterListener listener){
        this.m_listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view;

        // Any type other than ITEM_TYPE_MAIN gets an album row, matching getItemViewType.
        if (viewType  == ITEM_TYPE_MAIN) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself. The
            // parent is still passed so the row's layout params are resolved against it.
            view = LayoutInflater.from(parent.getContext()).inflate ( R.layout.item_user_profile1, parent, false);
            viewHolder = new MainItemViewHolder( view );
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate ( R.layout.item_user_profile2, parent, false);
            viewHolder = new AlbumItemViewHolder( view );
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class. The header ignores the position, while album rows need
        // it to find their pair of albums.
        if (holder instanceof MainItemViewHolder) {
            ((MainItemViewHolder) holder).bindItem( );
        } else if (holder instanceof AlbumItemViewHolder) {
            ((AlbumItemViewHolder) holder).bindItem( position );
        }

    }

    @Override
    public int getItemCount() {
        // One header plus one row per pair of albums, rounding up. For example, 5 albums give
        // (5+1)/2 = 3 rows plus the header, 4 items in all. With no albums (0+1)/2 = 0, so only
        // the header is shown.
        return (( m_albums.size() + 1 )/2) + 1;
    }

    /**
     * An album row going back to the pool, or dropped with the list when its screen detaches it,
     * stops its countdowns; the bind that reuses the holder starts those of its new albums.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof AlbumItemViewHolder) {
            AlbumItemViewHolder albumHolder = (AlbumItemViewHolder) holder;
            if (albumHolder.timer1 != null) {
                albumHolder.timer1.cancel();
                albumHolder.timer1 = null;
            }
            if (albumHolder.timer2 != null) {
                albumHolder.timer2.cancel();
                albumHolder.timer2 = null;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return ITEM_TYPE_MAIN;
        } else {
            return ITEM_TYPE_ALBUMS;
        }

    }

    /**
     * Header row holder. Its views are found once at construction, and bindItem refills them from
     * mUser each time the row is bound.
     */
    public class MainItemViewHolder extends RecyclerView.ViewHolder {

        View view;

        @BindView(R.id.iv_banner)
        ImageView ivBanner;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.iv_profile_edit)
        ImageView ivProfileEditMark;
        @BindView(R.id.tv_total_like_cnt)
        BaseTextView tvTotalLikeCnt;
        @BindView(R.id.tv_name)
        BaseTextView tvName;
        @BindView(R.id.tv_age)
        BaseTextView tvAge;
        @BindView(R.id.iv_btn_voice)
        ImageView ivBtnVoice;
        @BindView(R.id.tv_no_albums)
        BaseTextView tvNoAlbums;

        public MainItemViewHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields from the row, so every field is set before bindItem can
            // run.
            ButterKnife.bind(this, itemView);
            view = itemView;

        }

        public void bindItem() {

            Glide.with(mContext).load(mUser.userImage)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivPhoto);

            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null){
                        m_listener.onPhoto(mUser.userImage);
                    }
                }
            });

            // Banner choice: the background image if one is set; otherwise a bundled default when
            // the profile image URL contains "default" or "pending"; otherwise the profile photo,
            // blurred. In the else branch mUser.userImage must be non-null, or contains throws
            // NullPointerException.
            if (!Util.isNullOrEmpty(mUser.userBgImage)) {
                Glide.with(mContext).load(mUser.userBgImage).into(ivBanner);
            } else {
                if (mUser.userImage.contains("default") || mUser.userImage.contains("pending")) {

                    ivBanner.setImageResource(R.drawable.ic_default);

                } else {

                    Glide.with(mContext).load(mUser.userImage)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(8, 3))).into(ivBanner);
                }
            }

            ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        // Passes the banner's own image when a background image exists, and
                        // otherwise the profile image URL, even when the bundled default is what
                        // the banner shows.
                        if (!Util.isNullOrEmpty(mUser.userBgImage)){
                            m_listener.onBackPhoto( mUser.userBgImage );
                        } else {
                            m_listener.onBackPhoto( mUser.userImage );
                        }
                    }
                }
            });

            // The voice button is shown only for a positive userVoiceTime. A zero or negative
            // value hides it and removes it from the layout.
            if (mUser.userVoiceTime > 0){
                ivBtnVoice.setVisibility(View.VISIBLE);
                ivBtnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_listener != null){
                            m_listener.onVoice();
                        }
                    }
                });
            } else {
                ivBtnVoice.setVisibility(View.GONE);
            }

            tvName.setText( mUser.userNickname );
            // The view is selected only when userSex equals Constant.UserSex.man, and unselected
            // for any other value.
            tvName.setSelected( mUser.userSex == Constant.UserSex.man );

            // Formatted with the Korean locale. The first part is a sex label chosen by the same
            // test as above, and the second is the age that Util.getAge derives from userBirthday.
            tvAge.setText( String.format(Locale.KOREA, "%s %d세",
                    mUser.userSex == Constant.UserSex.man ? "남" : "여",
                    Util.getAge( mUser.userBirthday )) );

            tvTotalLikeCnt.setText( Util.number_format( mUser.total_liked_cnt ) );

            // The empty-album notice lives in the header, because with no albums getItemCount
            // yields only that row.
            if (m_albums.size() == 0) {
                tvNoAlbums.setVisibility(View.VISIBLE);
            } else {
                tvNoAlbums.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Row holder with two album slots. Each slot has its own lock, countdown, price, like and
     * photo-count views.
     */
    public class AlbumItemViewHolder extends RecyclerView.ViewHolder {

        View view;

        @BindView(R.id.frm_item1)
        View frmItem1;
        @BindView(R.id.iv_photo1)
        ImageView ivPhoto1;
        @BindView(R.id.iv_lock1)
        ImageView ivLock1;
        @BindView(R.id.tv_allowed_time1)
        BaseTextView tvAllowedTime1;
        @BindView(R.id.tv_point1)
        BaseTextView tvPoint1;
        @BindView(R.id.frm_like_cnt1)
        View frmLikeCnt1;
        @BindView(R.id.tv_like_cnt1)
        BaseTextView tvLikeCnt1;
        @BindView(R.id.tv_photo_cnt1)
        BaseTextView tvPhotoCnt1;

        @BindView(R.id.frm_item2)
        View frmItem2;
        @BindView(R.id.iv_photo2)
        ImageView ivPhoto2;
        @BindView(R.id.iv_lock2)
        ImageView ivLock2;
        @BindView(R.id.tv_allowed_time2)
        BaseTextView tvAllowedTime2;
        @BindView(R.id.tv_point2)
        BaseTextView tvPoint2;
        @BindView(R.id.frm_like_cnt2)
        View frmLikeCnt2;
        @BindView(R.id.tv_like_cnt2)
        BaseTextView tvLikeCnt2;
        @BindView(R.id.tv_photo_cnt2)
        BaseTextView tvPhotoCnt2;

        /**
         * Countdown timers for the two slots. They are kept so the next bind, or the holder's
         * recycling, can stop them.
         */
        Timer timer1, timer2;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            view = itemView;

        }

        /**
         * position is at least 1, since position 0 is the header. Example: position 3 gives
         * album_index 2, so the slots show albums 4 and 5; with only 5 albums, index 5 is out of
         * range and slot 2 is hidden.
         */
        public void bindItem(int position) {

            int album_index = position - 1;

            // Stopping the old timers before any new one is assigned means a reused row never
            // ticks for two albums. It also makes any tick still queued from the old album fail
            // its identity check.
            if (timer1 != null){
                timer1.cancel();
                timer1 = null;
            }

            if (timer2 != null){
                timer2.cancel();
                timer2 = null;
            }

            int first_index = album_index * 2;
            // Always in range: getItemCount creates only rows whose first slot has an album,
            // because the last row's first_index, 2*(ceil(n/2)-1), is at most n-1.
            final FmAlbum album1 = m_albums.get( first_index );

            // Locked when the album has a price, is not purchased, and belongs to someone other
            // than the user in MyInfo. A locked album shows only a blurred cover and never starts
            // a countdown.
            if (album1.price != 0 && !album1.is_purchased && album1.user_id != MyInfo.getInstance(mContext).userInfo.userId) {

                ivLock1.setVisibility(View.VISIBLE);
                tvAllowedTime1.setVisibility(View.GONE);

                Glide.with(mContext)
                        .load(album1.cover_photo)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(8, 2)))
                        .into(ivPhoto1);

            } else {

                ivLock1.setVisibility(View.GONE);

                // An album with a purchase end time gets a countdown. Without one, the label stays
                // hidden and no timer is created.
                if (!Util.isNullOrEmpty(album1.purchase_finish_time)) {
                    timer1 = new Timer();
                    final Timer timer = timer1;
                    // Runs at once and then every 1000 ms on the Timer's own thread. The body only
                    // posts to the main looper, because views may be changed only on the UI
                    // thread.
                    timer1.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            Handler handler = new Handler(mContext.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A tick posted before the holder was rebound or recycled
                                    // belongs to the album shown then.
                                    if (timer1 != timer) return;

                                    // Each tick recomputes the remaining time from the album's end
                                    // time, passing MyInfo's client and server times, rather than
                                    // decrementing a stored value.
                                    String time_val = Util.getRemainedTimeStr(
                                            MyInfo.getInstance(mContext).clientTime,
                                            MyInfo.getInstance(mContext).serverTime,
                                            Util.getDateFromString(album1.purchase_finish_time));

                                    // An empty result ends the countdown: the label hides and
                                    // timer1 is cancelled. After the check above, timer1 is this
                                    // tick's own timer.
                                    if (time_val.isEmpty()) {
                                        tvAllowedTime1.setVisibility(View.GONE);
                                        timer1.cancel();
                                    } else {
                                        tvAllowedTime1.setVisibility(View.VISIBLE);
                                        tvAllowedTime1.setText(time_val);
                                    }

                                }
                            });

                        }
                    }, 0, 1000);
                } else {
                    tvAllowedTime1.setVisibility(View.GONE);
                }

                // Unlocked covers load unblurred through the shared request manager.
                mGlideManager.load(album1.cover_photo).into(ivPhoto1);
            }

            // Like state, counts and price are set the same way whether the slot is locked or not.
            frmLikeCnt1.setSelected(album1.is_liked);
            // Shows photo_count minus one, so 4 photos give "+3" and 1 photo gives "+0".
            tvPhotoCnt1.setText( "+" + (album1.photo_count - 1) );
            tvLikeCnt1.setText( Util.number_format( album1.like ) );

            // A price of 0 shows the literal "Free"; any other price goes through
            // Util.number_format.
            if (album1.price == 0) {
                tvPoint1.setText( "Free" );
            } else {
                tvPoint1.setText( Util.number_format( album1.price ) );
            }

            // Clicks report the album whether or not it is locked. The handler keeps album1 from
            // this bind and is replaced on the next bind.
            ivPhoto1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null){
                        m_listener.onAlbumSelected(album1);
                    }
                }
            });

            int second_index = first_index + 1;

            // With an odd album count, the last row has no second album.
            if (second_index < m_albums.size()){

                final FmAlbum album2 = m_albums.get(second_index);
                // Made visible again because this holder may earlier have been the last row, with
                // the slot hidden.
                frmItem2.setVisibility(View.VISIBLE);

                // Same lock rule, loading and countdown as slot 1, kept in timer2.
                if (album2.price != 0 && !album2.is_purchased && album2.user_id != MyInfo.getInstance(mContext).userInfo.userId){

                    ivLock2.setVisibility(View.VISIBLE);
                    tvAllowedTime2.setVisibility(View.GONE);

                    Glide.with(mContext)
                            .load(album2.cover_photo)
                            .apply( RequestOptions.bitmapTransform(new BlurTransformation(8, 2)) )
                            .into(ivPhoto2);

                } else {

                    ivLock2.setVisibility(View.GONE);

                    if (!Util.isNullOrEmpty(album2.purchase_finish_time)) {
                        timer2 = new Timer();
                        final Timer timer = timer2;
                        timer2.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                Handler handler = new Handler(mContext.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same stale-tick guard as slot 1, checked against timer2.
                                        if (timer2 != timer) return;

                                        String time_val = Util.getRemainedTimeStr(
                                                MyInfo.getInstance(mContext).clientTime,
                                                MyInfo.getInstance(mContext).serverTime,
                                                Util.getDateFromString(album2.purchase_finish_time));

                                        if (time_val.isEmpty()) {
                                            tvAllowedTime2.setVisibility(View.GONE);
                                            timer2.cancel();
                                        } else {
                                            tvAllowedTime2.setVisibility(View.VISIBLE);
                                            tvAllowedTime2.setText(time_val);
                                        }

                                    }
                                });

                            }
                        }, 0, 1000);
                    } else {
                        tvAllowedTime2.setVisibility(View.GONE);
                    }

                    mGlideManager.load(album2.cover_photo).into(ivPhoto2);
                }

                frmLikeCnt2.setSelected(album2.is_liked);
                tvPhotoCnt2.setText( "+" + (album2.photo_count - 1) );
                tvLikeCnt2.setText( Util.number_format( album2.like ) );

                if (album2.price == 0) {
                    tvPoint2.setText( "Free" );
                } else {
                    tvPoint2.setText( Util.number_format( album2.price ) );
                }

                ivPhoto2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_listener != null){
                            m_listener.onAlbumSelected(album2);
                        }
                    }
                });

            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
                frmItem2.setVisibility(View.INVISIBLE);
            }

        }
        
    }

    /**
     * Receives taps from the list. Each method is called only while a listener is set, with the
     * URL or album that the tapped view was bound to.
     */
    public interface AdapterListener {
        void onPhoto(String url);
        void onBackPhoto(String url);
        void onAlbumSelected(FmAlbum album);
        void onVoice();
    }

}
