/*
 * Abstract base activity that sets up the window, then runs a fixed start-up sequence of init,
 * setContentView with the subclass layout, initView, initEvent and initData. It maps the toolbar
 * home button to clearing the fragment back stack or going back. It also collects RxJava
 * disposables through subscribe and disposes them all in onDestroy.
 */
package com.frank.videoedit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.frank.videoedit.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class LibVideoBaseCropActivity extends FragmentActivity {

    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in window setup is printed and ignored, so the start-up hooks still run.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_FFFFFF));
            //软键盘事件处理
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // This later call overrides the white color set above, leaving the status bar black.
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_000000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init runs before setContentView, so subclasses can prepare state before the layout is
        // inflated; the view and event hooks run after it.
        init();
        setContentView(getLayoutId());
        initView();
        initEvent();
        initData();
    }

    //获取页面Layout
    abstract protected int getLayoutId();

    protected void init() {}

    protected void initView() {}

    protected void initEvent() {}

    protected void initData() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null && fm.getBackStackEntryCount() > 0) {
                    // Popping with a null name and the inclusive flag removes every back stack
                    // entry at once, not just the top one.
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void shortToast(String str) {
        // Null or empty text shows nothing; the application context keeps the toast from holding
        // on to this activity.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    public void subscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void unsubscribe() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            // After dispose, the composite stays disposed, so any disposable passed to subscribe
            // later is disposed right away.
            mDisposables.dispose();
            mDisposables.clear();
        }
    }

}
