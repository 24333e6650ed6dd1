/*
 * Builds a screen listing the videos of one category, loaded from the API using the id passed in
 * the arguments. The list adapter is created inside inflateView and filled when the request
 * delivers. A tap plays the video through MediaCenter, and a long press opens
 * OptionsItemController from the pressed row. The request's subscription is kept in subscriptions.
 */
package com.lannotra.android.ui.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.models.CategoryResponse;
import com.lannotra.android.models.ItemsBean;
import com.lannotra.android.player.MediaCenter;
import com.lannotra.android.ui.controllers.base.ButterknifeController;
import com.lannotra.android.utils.LayoutHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class CategoryController extends ButterknifeController {

    /**
     * Argument key for the int category id read in inflateView.
     */
    public static final String CATEGORY_ID = "CATEGORY_ID";

    public CategoryController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        FrameLayout categoryFrameLayout = new FrameLayout(getActivity());
        categoryFrameLayout.setBackgroundColor(0xfff0f0f0);

        // Falls back to -1 when the argument is missing, and that value is still sent to
        // getCategory.
        int categoryId = getArgs().getInt(CATEGORY_ID, -1);

        // Local to this call, so each new view starts with an empty list.
        final FastItemAdapter<ItemsBean> categoryListAdapter = new FastItemAdapter<>();

        RecyclerView categoryListRecyclerView = new RecyclerView(getActivity());
        // The RecyclerView's own size does not depend on its contents, so item changes do not
        // trigger a relayout of the view itself.
        categoryListRecyclerView.setHasFixedSize(true);
        categoryListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryListRecyclerView.setAdapter(categoryListAdapter);
        categoryListAdapter.withOnClickListener(new FastAdapter.OnClickListener<ItemsBean>() {
            @Override
            public boolean onClick(View v, IAdapter<ItemsBean> adapter, ItemsBean item, int position) {
                Timber.d("{item : %s}", item.getSnippet().getTitle());
                MediaCenter.getInstance().playItem(item);
                return true;
            }
        });
        categoryListAdapter.withOnLongClickListener(new FastAdapter.OnLongClickListener<ItemsBean>() {
            @Override
            public boolean onLongClick(View v, IAdapter<ItemsBean> adapter, ItemsBean item, int position) {
                // Passes the pressed row v and the container given to inflateView to show, which
                // hands both to the circular reveal change handlers.
                OptionsItemController.show(getRouter(), item, v, container);
                return true;
            }
        });

        // The request runs on a new thread and its callbacks arrive on the main thread;
        // subscribeOn takes effect wherever it sits in the chain.
        subscriptions.add(getApi().getCategory(categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<CategoryResponse>() {
            @Override
            public void onCompleted() {
                Timber.d("done");
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the list stays empty.
                Timber.e(e.getMessage());
            }

            @Override
            public void onNext(CategoryResponse categoryResponse) {
                // Appends the category's items after any rows already in the adapter.
                categoryListAdapter.add(categoryResponse.getItems());
            }
        }));

        categoryFrameLayout.addView(categoryListRecyclerView, LayoutHelper.createFrame(
                MATCH_PARENT, MATCH_PARENT, Gravity.CENTER, 8, 0, 8, 0));

        container.addView(categoryFrameLayout);

        // The frame is added to the container, and the container itself is returned instead of the
        // frame.
        return container;
    }
}
