/*
 * Builds RxJava transformers that subscribe upstream work on the IO scheduler and deliver items on
 * the Android main thread. Apply them with compose; the scheduler steps are added first, then the
 * lifecycle binding, so the stream ends with its activity or fragment when one is given.
 */
package com.zenreren.themetalk.Rx;

import android.content.Context;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * 发生Activity的关联，将观察者时间与当前的Activity绑定
     *
     * @param sourceObservable 数据事件序列
     */
    private static <T> ObservableSource<T> composeContext(Context context, Observable<T> sourceObservable) {
        // Only these three activity types get bound, each until DESTROY; any other Context, null
        // included since instanceof is false for null, gets the stream back with no lifecycle
        // limit.
        if (context instanceof RxActivity) {
            return sourceObservable.compose(((RxActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return sourceObservable.compose(((RxFragmentActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return sourceObservable.compose(((RxAppCompatActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        return sourceObservable;
    }


    /**
     * 异步线程取数据，主线程中更新UI
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return upstream -> {
            Observable<T> tpstream = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return composeContext(context, tpstream);
        };
    }

    /**
     * 异步线程取数据，主线程中更新UI，并与RxFragment的生命周期绑定
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final RxFragment context) {
        // bindToLifecycle ends the stream on the fragment event paired with the one current at
        // subscription, for example STOP after a START.
        return upstream -> {
            Observable<T> tpstream = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            return tpstream.compose(context.<T>bindToLifecycle());
        };
    }

    /**
     * 异步线程取数据，主线程中更新UI
     */
    public static <T> FlowableTransformer<T, T> flowableIO2Main() {
        // The Flowable variant has no lifecycle binding, so the caller must dispose the
        // subscription itself.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
