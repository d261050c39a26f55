/*
 * Wraps startActivityForResult in an RxJava Observable. request finds or attaches a headless
 * dispatcher fragment under a fixed tag. Each subscription then registers a callback with that
 * fragment under its request code and launches the intent. The fragment's result comes back as a
 * ProjectionResult, and disposing the subscription removes the callback from the fragment.
 */
package com.frank.screenprojection.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import screen.projection.ProjectionResult;

public class ActivityResultRequester {
    public static OnActivityResultDispatcherFragment getOrCreateFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment =
            fragmentManager.findFragmentByTag(
                "com.cry.acresult.OnActivityResultDispatcherFragment");
        if (fragment == null) {
            fragment = new OnActivityResultDispatcherFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                fragment, "com.cry.acresult.OnActivityResultDispatcherFragment");
            // The synchronous commit puts the fragment in place before it is used to start an
            // activity, even if the activity's state was already saved. executePendingTransactions
            // then flushes any other queued transactions.
            transaction.commitNowAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return (OnActivityResultDispatcherFragment) fragment;
    }

    public static Observable<ProjectionResult> request(FragmentActivity activity, Intent intent) {
        // The map and flatMap steps run on each subscription, so the fragment lookup and the
        // launch of the intent happen once per subscriber.
        return Observable.just(activity)
            .map(ActivityResultRequester::getOrCreateFragment)
            .flatMap(fragment -> createObservable(intent, fragment));
    }

    private static ObservableSource createObservable(
        Intent intent, OnActivityResultDispatcherFragment fragment) throws Exception {
        return new ActivityResultObservable(fragment, intent);
    }

    private static final class ActivityResultObservable extends Observable<ProjectionResult> {
        private final Intent intent;
        private final OnActivityResultDispatcherFragment fragment;
        /**
         * The code is drawn when the observable is built, so the first one in the process is 1001.
         * Every subscription to the same instance reuses it, and a second pending subscription
         * replaces the first callback in the fragment's map.
         */
        private final int requestCode = OnActivityResultDispatcherFragment.requestCodeGenerator.incrementAndGet();

        public ActivityResultObservable(
            OnActivityResultDispatcherFragment fragment, Intent intent) {
            this.fragment = fragment;
            this.intent = intent;
        }

        @Override
        protected void subscribeActual(Observer<? super ProjectionResult> observer) {
            ActivityResultObserver activityResultObserver =
                new ActivityResultObserver(fragment, observer, requestCode);
            // onSubscribe comes before the launch so the observer can dispose before any result
            // comes back.
            observer.onSubscribe(activityResultObserver);
            fragment.startForResult(intent, activityResultObserver, requestCode);
        }

        private static final class ActivityResultObserver extends io.reactivex.android.MainThreadDisposable
            implements OnActivityResultDispatcherFragment.ActivityResultCallback {
            private final OnActivityResultDispatcherFragment fragment;
            private final Observer<? super ProjectionResult> observer;
            private int requestCode;

            public ActivityResultObserver(OnActivityResultDispatcherFragment fragment,
                Observer<? super ProjectionResult> observer, int requestCode) {
                this.fragment = fragment;
                this.observer = observer;
                this.requestCode = requestCode;
            }

            @Override
            public void onResult(int resultCode, Intent data) {
                // One result is emitted and onComplete is never called, so the stream stays open
                // after delivery until it is disposed.
                if (!isDisposed()) {
                    observer.onNext(new ProjectionResult(resultCode, data));
                }
            }

            @Override
            protected void onDispose() {
                // MainThreadDisposable runs onDispose on the main thread. Removing the entry stops
                // a late result from reaching a disposed observer.
                fragment.removeCallback(requestCode);
            }
        }
    }
}
