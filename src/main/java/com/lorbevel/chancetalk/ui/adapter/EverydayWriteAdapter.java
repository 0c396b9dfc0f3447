/*
 * Shows one RecyclerView list built from ListItem rows whose type field chooses one of five
 * layouts: a header with the streak count, compensation rows, product rows, and two button rows.
 * getItemViewType returns ListItem.type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes only that type's field to the holder's bindItem. The row list is the
 * caller's own list, held by reference. The caller's OnButtonClickListener receives the taps from
 * the header and the two button rows. The header is expected at index 0.
 */
package com.lorbevel.chancetalk.ui.adapter;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.model.FmCompensation;
import com.lorbevel.chancetalk.model.FmProduct;
import com.lorbevel.chancetalk.util.Util;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EverydayWriteAdapter extends RecyclerView.Adapter {
    /**
     * These values are stored in ListItem.type and used as view types. onCreateViewHolder maps
     * every value other than 0 to 3 to the gifticon button layout.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_COMPENSATION = 1;
    public static final int VIEW_TYPE_BUTTON_LIVE = 2;
    public static final int VIEW_TYPE_PRODUCT = 3;
    public static final int VIEW_TYPE_BUTTON_GIFTICON = 4;

    /**
     * Only the field that matches type is read: continuous_write_days for the header, compensation
     * for compensation rows, product for product rows. Button rows carry no data.
     */
    public static class ListItem {
        public int type;
        public int continuous_write_days;
        public FmCompensation compensation;
        public ArrayList<FmProduct> product;
    }

    /**
     * Used in ProductViewHolder as the Glide context, which ties image loads to this activity.
     */
    private Activity m_activity;
    private Application m_app;

    /**
     * This is the list passed to the constructor, not a copy, so changes the caller makes to it
     * also change what is shown.
     */
    private List<ListItem> m_lstInfo;
    private OnButtonClickListener m_listener;

    public EverydayWriteAdapter(Activity p_activity, List<ListItem> p_info_list, OnButtonClickListener p_btn_listener) {
        this.m_activity = p_activity;
        m_app = (Application) p_activity.getApplicationContext();

        this.m_lstInfo = p_info_list;

        this.m_listener = p_btn_listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p_parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view;
            view = LayoutInflater.from(p_parent.getContext()).inflate(R.layout.header_everyday_write, p_parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_COMPENSATION){
            View view;
            view = LayoutInflater.from(p_parent.getContext()).inflate(R.layout.item_compensation, p_parent, false);
            return new CompensationViewHolder(view);
        } else if (viewType == VIEW_TYPE_BUTTON_LIVE) {
            View view;
            view = LayoutInflater.from(p_parent.getContext()).inflate(R.layout.layout_everyday_write, p_parent, false);
            return new ButtonLiveViewHolder(view);
        } else if (viewType == VIEW_TYPE_PRODUCT) {
            View view;
            view = LayoutInflater.from(p_parent.getContext()).inflate(R.layout.item_product, p_parent, false);
            return new ProductViewHolder(view);
        } else {
            View view;
            view = LayoutInflater.from(p_parent.getContext()).inflate(R.layout.layout_gifticon_go, p_parent, false);
            return new ButtonGiftViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            ListItem item = m_lstInfo.get(position);
            ((HeaderViewHolder) holder).bindItem(item.continuous_write_days);
        } else if (holder instanceof CompensationViewHolder) {
            ListItem item = m_lstInfo.get(position);
            ((CompensationViewHolder) holder).bindItem(item.compensation, position);
        } else if (holder instanceof ProductViewHolder) {
            ListItem item = m_lstInfo.get(position);
            ((ProductViewHolder) holder).bindItem(item.product, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return m_lstInfo.get(position).type;
    }

    @Override
    public int getItemCount() {
        return m_lstInfo.size();
    }

    /**
     * Neither addItem nor clearAll notifies the RecyclerView, so the caller has to call a notify
     * method afterwards before the list shows the change.
     */
    public void addItem(ListItem p_item) {
        m_lstInfo.add(p_item);
    }

    /**
     * This assumes the header is the first row. An empty list makes get(0) throw.
     * notifyDataSetChanged rebinds every row, not just the header.
     */
    public void changeHeaderValue(int continuous_write_days) {
        m_lstInfo.get(0).continuous_write_days = continuous_write_days;
        notifyDataSetChanged();
    }

    public void clearAll() {
        m_lstInfo.clear();
    }

    /**
     * This is an inner class, not a static one, so its click handler can reach the adapter's
     * m_listener.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_write_day)
        TextView tv_write_day;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The count is shown as plain digits, for example 7 becomes "7".
         */
        public void bindItem(int continuous_write_days) {
            tv_write_day.setText(String.valueOf(continuous_write_days));
        }

        @OnClick(R.id.tv_receive_point)
        void onReceivePoint() {
            m_listener.onReceivePoint();
        }
    }

    public class ButtonLiveViewHolder extends RecyclerView.ViewHolder {
        public ButtonLiveViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tv_write_click)
        void onWrite() {
            m_listener.onWrite();
        }
    }

    public class ButtonGiftViewHolder extends RecyclerView.ViewHolder {
        public ButtonGiftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tv_gift_go)
        void onGiftGo() {
            m_listener.onGiftGo();
        }
    }

    public class CompensationViewHolder extends RecyclerView.ViewHolder {
        FmCompensation item;
        int position;

        @BindView(R.id.tv_present_day)
        TextView tv_present_day;

        @BindView(R.id.tv_point)
        TextView tv_point;

        public CompensationViewHolder(View p_view) {
            super(p_view);
            ButterKnife.bind(this, p_view);
        }

        /**
         * compensation_points is joined with "" to make a String for Util.number_format, and "P"
         * is added after the formatted result.
         */
        public void bindItem(FmCompensation item, int position) {
            this.item = item;
            this.position = position;

            tv_present_day.setText(this.item.compensation_desc);
            tv_point.setText(Util.number_format(this.item.compensation_points + "") + "P");
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ArrayList<FmProduct> item;
        int position;
        View view;

        public ProductViewHolder(View p_view) {
            super(p_view);
            ButterKnife.bind(this, p_view);
            view = p_view;
        }

        /**
         * A row holds one or two products, filled left then right. With one product the right slot
         * is made invisible but keeps its space; with two it is shown, also in a holder that last
         * showed one.
         */
        public void bindItem(ArrayList<FmProduct> item, int position) {
            this.item = item;
            this.position = position;

            // Slot i of the product list goes into viewId[i], so the list must hold one or two
            // products. A third product would index past this array and throw.
            int[] viewId = {R.id.lly_left, R.id.lly_right};
            // The right slot must be reset on every bind because holders are recycled. An empty
            // list takes the else branch and skips the loop, so both slots keep whatever they
            // showed before.
            if (this.item.size() == 1)
                view.findViewById(viewId[1]).setVisibility(View.INVISIBLE);
            else
                view.findViewById(viewId[1]).setVisibility(View.VISIBLE);
            for (int i = 0; i < this.item.size(); i++) {
                // Each slot's layout repeats the same child ids, so every lookup first finds the
                // slot and then searches inside it.
                ImageView iv_product_photo = view.findViewById(viewId[i]).findViewById(R.id.iv_photo);
                TextView tv_title = view.findViewById(viewId[i]).findViewById(R.id.tv_title);
                TextView tv_content = view.findViewById(viewId[i]).findViewById(R.id.tv_content);
                TextView tv_point = view.findViewById(viewId[i]).findViewById(R.id.tv_point);

                Glide.with(m_activity).load(this.item.get(i).photo).into(iv_product_photo);
                tv_title.setText(this.item.get(i).title);
                tv_content.setText(this.item.get(i).content);
                tv_point.setText(Util.number_format(this.item.get(i).point) + "P");
            }


        }
    }


    /**
     * There is one callback per clickable element: the header's receive-point view, the write
     * button row and the gifticon button row.
     */
    public interface OnButtonClickListener {
        public void onReceivePoint();

        public void onWrite();

        public void onGiftGo();
    }
}
