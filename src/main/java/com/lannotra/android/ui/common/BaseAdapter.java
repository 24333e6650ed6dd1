/*
 * Base RecyclerView adapter that keeps its items in a list, binds each row through a typed
 * onBindViewHolder(holder, item) and reports row clicks as the item itself rather than as a
 * position.
 */
package com.lannotra.android.ui.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class BaseAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected List<T> itemList = new ArrayList<>();
    protected OnClickListener<T> onClickListener;

    @Override
    public void onBindViewHolder(V holder, final int position) {
        // The item is read once here and captured by the click handler, so a click reports the
        // item bound at this time.
        final T item = itemList.get(position);

        // A click handler is attached only when a listener is already set at bind time, so rows
        // bound before setOnClickListener get none until they are bound again.
        if (holder.itemView != null && onClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(item);
                }
            });
        } else if (holder.itemView == null) {
            Timber.w("ViewHolder's itemView is null");
        }

        onBindViewHolder(holder, item);
    }

    public abstract void onBindViewHolder(V holder, T item);

    public List<T> getItemList() {
        // Returns the live list, so changes made through it skip notifyDataSetChanged.
        return itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void addAll(List<T> items) {
        // New items go after the existing ones, and then every row is redrawn.
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Called every time an item is clicked.
     */
    public interface OnClickListener<T> {

        void onClick(T item);
    }

    public void setOnClickListener(OnClickListener<T> onClickListener) {
        this.onClickListener = onClickListener;
    }
}
