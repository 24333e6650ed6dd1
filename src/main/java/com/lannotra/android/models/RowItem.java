package com.lannotra.android.models;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotra.android.R;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Base of the list items: binds the shared row layout (image, title, subtitle) from what each
 * item gives. It holds no fields, so it adds nothing to the items' JSON.
 */
public abstract class RowItem<Item extends RowItem<Item>> extends AbstractItem<Item, RowItem.ViewHolder> {

    /**
     * These three are called on every bind, so they must be cheap and must not throw for items
     * that are shown.
     */
    protected abstract String getRowTitle();

    protected abstract String getRowSubtitle();

    protected abstract String getRowImage();

    /**
     * One view type per item class.
     */
    @Override
    public int getType() {
        // The hash of the full class name: every instance of one class shares a view type, while
        // all classes inflate item_row.
        return getClass().getName().hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_row;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        // Keeps FastAdapter's own binding before the row content is set.
        super.bindView(holder, payloads);
        holder.title.setText(getRowTitle());
        holder.subtitle.setText(getRowSubtitle());
        // Picasso loads in the background and replaces any earlier request for the same ImageView
        // when the holder is reused.
        Picasso.with(holder.itemView.getContext()).load(getRowImage()).into(holder.image);
    }

    /**
     * The row's image and two texts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        /**
         * The layout must hold row_image, row_title and row_subtitle of these view types.
         */
        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.row_image);
            title = (TextView) view.findViewById(R.id.row_title);
            subtitle = (TextView) view.findViewById(R.id.row_subtitle);
        }
    }
}
