/*
 * Provides ViewPager pages for a list of AlbumItems. Items with a video get a thumbnail that calls
 * AdapterListener.onPlayVideo when tapped, and all other items get a full image. instantiateItem
 * inflates the page, adds it to the container and returns the page view itself as its key, which
 * isViewFromObject and destroyItem both depend on.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.model.AlbumItem;
import com.lorbevel.chancetalk.model.FmVideo;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    public interface AdapterListener {
        void onPlayVideo(FmVideo video);
    }

    /**
     * The empty list assigned here is always replaced by the constructor's argument, which is kept
     * by reference.
     */
    private ArrayList<AlbumItem> m_list = new ArrayList<>();
    private Context mContext;

    public AdapterListener m_listener;

    public void setAdapterListener(AdapterListener listener) {
        m_listener = listener;
    }

    public ImagePagerAdapter(Context context, ArrayList<AlbumItem> list) {
        mContext = context;
        m_list = list;
    }

    @Override
    public int getCount() {
        return m_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page View itself as the object key.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final AlbumItem item = m_list.get(position);

        View v;
        // A non-null video selects the video layout. Otherwise item.photo must be non-null,
        // because its photo_path is read for the image.
        if (item.video != null) {
            v = inflater.inflate(R.layout.item_app_video, container, false);

            ImageView iv_preview = v.findViewById(R.id.iv_video_preview);
            // The video thumbnail is loaded with Glide and the still image with Picasso. Both load
            // asynchronously into the view.
            Glide.with(mContext).load(item.video.mThumbnailFilePath).into(iv_preview);

            iv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null)
                        m_listener.onPlayVideo(item.video);
                }
            });
        } else {
            v = inflater.inflate(R.layout.item_app_image, container, false);

            final ImageView image = v.findViewById(R.id.iv_image);

            Picasso.get().load(item.photo.photo_path).into(image);
        }

        // The page is added at index 0 in the container. Its position among the pages is set by
        // the ViewPager, not by this child order.
        container.addView(v, 0);

        return v;
    }

    /**
     * The container is cast to ViewPager, and the View returned by instantiateItem for this
     * position is removed from it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }
}
