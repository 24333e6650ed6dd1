package com.lannotra.android.ui.controllers.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannotra.android.api.API;
import com.lannotra.android.ui.common.BaseController;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.subscriptions.CompositeSubscription;

/**
 * Screen base: subclasses build their view into a fresh container of their own, which is then
 * bound with ButterKnife.
 */
public abstract class ButterknifeController extends BaseController {
    private Unbinder unbinder;
    /**
     * Requests made for the current view; they are unsubscribed when the view is destroyed.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    protected ButterknifeController() {
    }

    protected ButterknifeController(Bundle args) {
        super(args);
    }

    /**
     * Must add its views to the given container and return the root to use.
     */
    protected abstract View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Subclasses add their views to the container they get and return it, so they get a new
        // one rather than the router's own.
        View view = inflateView(inflater, new FrameLayout(container.getContext()));
        // Binds this controller's annotated fields to views under view; undone in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, so the bound fields are already set.
        onViewBound(view);
        return view;
    }

    protected void onViewBound(@NonNull View view) {
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        // clear cancels this view's requests but leaves the composite usable for the next view;
        // unsubscribe would not.
        subscriptions.clear();
        // A view created later binds again in onCreateView.
        unbinder.unbind();
        unbinder = null;
    }

    public API getApi() {
        return API.getInstance();
    }
}
