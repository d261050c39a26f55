/*
 * Defers a subclass's lazyLoad until its view exists and the pager has marked it visible, in
 * either order. tryLoad runs lazyLoad and then clears both flags. lazyLoad therefore runs again
 * only after both a new view and a new visible hint.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLog;

public abstract class LazyloadFragment extends Fragment {

    private boolean viewCreated = false;
    private boolean userVisible = false;
    protected View contentView;

    protected abstract int getLayoutId();


    protected abstract void initView();

    protected abstract void lazyLoad();


    /**
     * For example, a visible hint that comes before the view only sets userVisible. onCreateView
     * then sets viewCreated and the load happens.
     */
    private void tryLoad() {
        if (viewCreated && userVisible) {
            lazyLoad();
            viewCreated = false;
            userVisible = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        initView();
        viewCreated = true;
        tryLoad();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.e(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            tryLoad();
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a later visible hint from loading against a destroyed view.
        viewCreated = false;
    }


}
