/*
 * Base for fragments that inflate getLayoutId, let subclasses find views in initView, and run
 * initData then afterInitData on the first onResume after each view creation. needInitData is set
 * again in onDestroyView. A fragment whose view is rebuilt therefore loads its data again, while a
 * plain pause and resume does not.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLog;

import com.kaopiz.kprogresshud.KProgressHUD;

public abstract class NewLazyFragment extends Fragment {

    private Context context;
    protected View contentView;
    protected KProgressHUD progressHud;

    protected abstract int getLayoutId();

    private boolean needInitData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView inflates with this Context, so it has to be set here first.
        context = getActivity();
        progressHud = new KProgressHUD(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root element's layout parameters are not resolved
        // against the container.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initView(contentView);
        return contentView;
    }

    protected void initView(View rootView) {
    }

    protected void initData() {
    }

    protected void afterInitData(){

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.d();
        needInitData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.e(needInitData);
        // The flag is cleared after both hooks run, so they run once per view.
        if (needInitData) {
            initData();
            afterInitData();
            needInitData = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
