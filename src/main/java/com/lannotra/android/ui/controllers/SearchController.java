/*
 * Runs a search for the query given in its arguments and lists the results; a tap plays an item
 * and a long press opens its options. The adapter is created once in the constructor and reused on
 * every inflation. inflateView wires the list, starts the search and attaches the listeners.
 * searchQuery logs the keyword to Answers, clears the adapter, requests results on a new thread
 * and appends them on the main thread.
 */
package com.lannotra.android.ui.controllers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.lannotra.android.api.API;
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

public class SearchController extends ButterknifeController {

  /**
   * Bundle key for the search text; a null or empty value means no search runs and the list stays
   * empty.
   */
  public static final String QUERY = "QUERY";

  private FastItemAdapter<ItemsBean> adapter;

  public SearchController(Bundle args) {
    super(args);

    // Built in the constructor rather than in inflateView, so one adapter outlives view rebuilds;
    // searchQuery clears it before each request so results don't pile up.
    adapter = new FastItemAdapter<>();
  }

  @NonNull @Override protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
    FrameLayout frameLayout = new FrameLayout(getActivity());
    frameLayout.setBackgroundColor(0xfff0f0f0);

    String query = getArgs().getString(QUERY);

    RecyclerView searchListView = new RecyclerView(getActivity());
    searchListView.setHasFixedSize(true);
    searchListView.setItemAnimator(new DefaultItemAnimator());
    searchListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    searchListView.setAdapter(adapter);

    // Every inflation runs the search again with the same query from the arguments.
    searchQuery(query);

    adapter.withOnClickListener(new FastAdapter.OnClickListener<ItemsBean>() {
      @Override public boolean onClick(View v, IAdapter<ItemsBean> adapter, ItemsBean itemsBean, int position) {
        Timber.d("{item : %s}", itemsBean.getSnippet().getTitle());
        // A tap plays the item directly, and returning true marks the click as handled.
        MediaCenter.getInstance().playItem(itemsBean);
        return true;
      }
    });
    adapter.withOnLongClickListener(new FastAdapter.OnLongClickListener<ItemsBean>() {
      @Override public boolean onLongClick(View v, IAdapter<ItemsBean> adapter, ItemsBean itemsBean, int position) {
        // The options view is given the pressed row view and the container.
        OptionsItemController.show(getRouter(), itemsBean, v, container);
        return true;
      }
    });

    frameLayout.addView(searchListView, LayoutHelper.createFrame(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER, 8, 0, 8, 0));
    container.addView(frameLayout);
    return container;
  }

  private void searchQuery(String query){
    // TextUtils.isEmpty treats null and "" alike, so either case skips logging, clearing and the
    // request.
    if (!TextUtils.isEmpty(query)) {

      Answers.getInstance().logCustom(new CustomEvent("Query")
          .putCustomAttribute("keyword", query));

      // Clearing before the request drops the results of any earlier search held by the shared
      // adapter.
      adapter.clear();
      // Uses API.getInstance() rather than getApi(). The request runs on a new thread and results
      // are observed on the main thread, whatever order the two calls appear in.
      subscriptions.add(API.getInstance()
          .search(query)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.newThread())
          .subscribe(new Observer<CategoryResponse>() {
        @Override public void onCompleted() {
          Timber.d("done!");
        }

        @Override public void onError(Throwable e) {
          // Errors are only logged, so after the clear above the list stays empty.
          Timber.e(e.getMessage());
        }

        @Override public void onNext(CategoryResponse categoryResponse) {
          adapter.add(categoryResponse.getItems());
        }
      }));
    }
  }
}
