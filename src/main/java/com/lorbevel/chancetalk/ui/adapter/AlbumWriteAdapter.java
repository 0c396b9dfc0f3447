/*
 * Shows a fixed grid of photo slots for an album being written. Slots that hold one of the album's
 * photos show it with a status badge and a delete control, and the rest show an add button. User
 * actions are reported through an optional AdapterListener: onSelectImage for adding or replacing
 * a slot, and onDeleteImage for removal. The adapter itself never changes the album's photo list.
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
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class AlbumWriteAdapter extends RecyclerView.Adapter {
    /**
     * Slot count: getItemCount always returns it no matter how many photos the album holds, so
     * photos past the ninth are never shown.
     */
    public final int MAX_PHOTO_CNT = 9;
    private Context mContext;
    private FmAlbum mAlbum;
    private RequestManager mGlideManager;

    /**
     * May stay null, in which case every click handler below does nothing.
     */
    public AdapterListener m_listener;

    public void setAdapterListener(AdapterListener listener) {
        m_listener = listener;
    }

    public AlbumWriteAdapter(Context context, FmAlbum album) {
        mContext = context;
        mAlbum = album;

        mGlideManager = Glide.with(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_write, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the last photo become empty add slots; with three photos, positions 0 to
        // 2 show photos and positions 3 to 8 show add buttons.
        if (position >= mAlbum.photos.size()) {
            ((ListItemViewHolder) holder).bindItem(null, position);
        } else {
            ((ListItemViewHolder) holder).bindItem(mAlbum.photos.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return MAX_PHOTO_CNT;
    }


    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.iv_photo_del)
        ImageView ivPhotoDel;

        @BindView(R.id.iv_btn_add)
        ImageView ivBtnAdd;

        @BindView(R.id.tv_photo_state)
        BaseTextView tvPhotoState;

        /**
         * Holds the photo currently bound; the add and delete handlers read this field at click
         * time rather than the bindItem argument.
         */
        FmPhoto item;

        View view;

        public ListItemViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            this.view = view;
        }

        public void bindItem(FmPhoto p_item, final int position) {
            item = p_item;
            if(item == null) {
                ivBtnAdd.setVisibility(View.VISIBLE);
                // A recycled holder may have shown a photo: its state label and clicks go with it.
                tvPhotoState.setVisibility(View.GONE);
                ivPhoto.setOnClickListener(null);
                ivPhotoDel.setOnClickListener(null);
                // An add click passes a null photo with the slot position, whereas a photo click
                // passes the existing photo.
                ivBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(m_listener != null) {
                            m_listener.onSelectImage(item, position);
                        }
                    }
                });
            } else {
                ivBtnAdd.setVisibility(View.GONE);
                tvPhotoState.setVisibility(View.VISIBLE);
                // The badge text and colour depend on photo_status, compared with the Pending,
                // Allowed and Refused constants.
                if(item.photo_status == Constant.ImageState.Pending.value()) {
                    tvPhotoState.setText("대기중");
                    tvPhotoState.setBackgroundResource(R.drawable.xml_circle_cc61bba3);
                } else if(item.photo_status == Constant.ImageState.Allowed.value()) {
                    tvPhotoState.setText("승인");
                    tvPhotoState.setBackgroundResource(R.drawable.xml_circle_ccea725f);
                } else if(item.photo_status == Constant.ImageState.Refused.value()) {
                    tvPhotoState.setText("거부됨");
                    tvPhotoState.setBackgroundResource(R.drawable.xml_circle_cc666666);
                }
                // Glide loads photo_path asynchronously into the image view through the manager
                // tied to the adapter's context.
                mGlideManager.load(item.photo_path).into(ivPhoto);
                ivPhotoDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(m_listener != null) {
                            m_listener.onDeleteImage(item);
                        }
                    }
                });
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(m_listener != null) {
                            // A tap on the photo itself also goes to onSelectImage, passing the
                            // existing photo and its slot position.
                            m_listener.onSelectImage(p_item, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both callbacks are invoked from view click handlers, so they run on the main thread.
     */
    public interface AdapterListener {
        void onDeleteImage(FmPhoto item);
        void onSelectImage(FmPhoto item, int position);
    }
}
