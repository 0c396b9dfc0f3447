/*
 * Shows a user's photos in a grid with one extra cell at the end for adding a new photo, and
 * reports add, tap and long-press to a listener. getItemCount counts that extra cell, and
 * onBindViewHolder passes null for it, which bindItem turns into the add button. Real positions
 * get the photo with its selection mark and, for photos not held locally, a state badge. Every
 * cell uses one layout and one holder type.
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
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    public interface AdapterListener {
        void onAddImage();
        void onPhotoClick(FmPhoto p_item);
        void onPhotoDel(FmPhoto photo);
    }

    public AdapterListener m_listener;

    private Context mContext;
    /**
     * Shared with the caller, not copied; the trailing add cell sits at the position equal to its
     * size.
     */
    ArrayList<FmPhoto> photos;

    private RequestManager mGlideManager;

    public PhotoGridAdapter(Context mContext, ArrayList<FmPhoto> photos) {
        this.mContext = mContext;
        this.photos = photos;

        mGlideManager = Glide.with(mContext);
    }

    public void setAdapterListener(AdapterListener p_listener)
    {
        m_listener = p_listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_mgr, parent, false);

        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any position at or past the list's end is the add cell, e.g. with 3 photos, positions 0
        // to 2 bind photos and position 3 binds null.
        if( position >= photos.size() )
            ((ListItemViewHolder)holder).bindItem(null);
        else
            ((ListItemViewHolder)holder).bindItem(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos.size() + 1;   // 이미지 추가 버튼까지
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        FmPhoto item;

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;

        @BindView(R.id.iv_btn_add)
        ImageView ivBtnAdd;

        @BindView(R.id.tv_photo_state)
        BaseTextView tvPhotoState;

        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        View view;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            view = itemView;
        }

        /**
         * The listeners below read this field when clicked, so they report the photo this holder
         * currently shows.
         */
        public void bindItem(FmPhoto p_item) {
            item = p_item;

            if( item == null )
            {
                ivBtnAdd.setVisibility(View.VISIBLE);
                // A recycled holder may have shown a photo: its mark, badge and clicks go with it.
                ivSelected.setVisibility(View.GONE);
                tvPhotoState.setVisibility(View.GONE);
                ivPhoto.setOnClickListener(null);
                ivPhoto.setOnLongClickListener(null);

                ivBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( m_listener != null)
                            m_listener.onAddImage();
                    }
                });
            }
            else
            {
                ivBtnAdd.setVisibility(View.GONE);

                ivSelected.setVisibility(item.isSelected? View.VISIBLE : View.GONE);

                if( item.isLocal)
                {
                    // Cancels a remote load still pending from this holder's previous photo.
                    mGlideManager.clear(ivPhoto);
                    // Local photos show their in-memory bitmap, with no state badge.
                    ivPhoto.setImageBitmap(item.localBitmap);
                    tvPhotoState.setVisibility(View.GONE);
                }
                else
                {
                    // Remote photos load from photo_path and show a badge whose text and
                    // background follow photo_status.
                    mGlideManager.load(item.photo_path).into(ivPhoto);

                    tvPhotoState.setVisibility(View.VISIBLE);

                    // Compared against the numeric value of each ImageState; each of the three
                    // known states gets its own label and circle background.
                    if (item.photo_status == Constant.ImageState.Pending.value())
                    {
                        tvPhotoState.setText("대기중");
                        tvPhotoState.setBackgroundResource(R.drawable.xml_circle_cc61bba3);
                    }
                    else if (item.photo_status == Constant.ImageState.Allowed.value())
                    {
                        tvPhotoState.setText("승인");
                        tvPhotoState.setBackgroundResource(R.drawable.xml_circle_ccea725f);
                    }
                    else if (item.photo_status == Constant.ImageState.Refused.value())
                    {
                        tvPhotoState.setText("거부됨");
                        tvPhotoState.setBackgroundResource(R.drawable.xml_circle_cc666666);
                    }
                }

                // Both photo listeners are set on every photo bind, replacing any left from the
                // holder's previous cell.
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( m_listener != null)
                            m_listener.onPhotoClick(item);
                    }
                });

                ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if( m_listener != null)
                            m_listener.onPhotoDel(item);

                        // Returning true consumes the long press, so the tap listener does not
                        // also fire when the finger is released.
                        return true;
                    }
                });
            }
        }
    }
}
