package com.zenreren.useraccount.rxbus;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

/**
 *
 * 描述：自定义lambda实现
 */
final class MyLambdaSubscriber<T> extends AtomicReference<Subscription>
        implements FlowableSubscriber<T>, Subscription, Disposable {
    /**
     * The inherited reference holds the upstream Subscription; holding SubscriptionHelper.CANCELLED
     * means disposed.
     */
    private static final long serialVersionUID = -7251123623727029452L;
    final Consumer<? super T> onNext;
    final Consumer<? super Throwable> onError;
    final Action onComplete;
    final Consumer<? super Subscription> onSubscribe;
    /**
     * Constructs a LambdaSubscriber with the given consumers.
     * @param onNext the callback called with the current value
     * @param onError the callback called with the error if any
     * @param onComplete the callback called when the main sequence terminates normally
     * @param onSubscribe the callback called when this Subscriber is subscribed to
     */
    public MyLambdaSubscriber(Consumer<? super T> onNext,
                              Consumer<? super Throwable> onError,
                              Action onComplete,
                              Consumer<? super Subscription> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }
    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(this, s)) {
            try {
                // Passes this, not s, so request and cancel from the callback go through this
                // wrapper.
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A throwing onSubscribe callback cancels upstream and is reported through
                // onError.
                s.cancel();
                onError(ex);
            }
        }
    }
    @Override
    public void onNext(T t) {
        // Values arriving after disposal are dropped.
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e)  {
                Exceptions.throwIfFatal(e);
                onError(e);
            }
        }
    }
    @Override
    public void onError(Throwable t) {
        // Once cancelled, the error skips the consumer and goes to RxJavaPlugins.onError.
        if (get() != SubscriptionHelper.CANCELLED) {
            try {
                onError.accept(t);
            }
            catch (Throwable ex2) {
                Exceptions.throwIfFatal(ex2);
                // Both the original error and the consumer's failure are kept together.
                RxJavaPlugins.onError(new CompositeException(t, ex2));
            }
        } else {
            RxJavaPlugins.onError(t);
        }
    }
    @Override
    public void onComplete() {
        if (get() != SubscriptionHelper.CANCELLED) {
            // Marked cancelled before the callback runs, so a repeat onComplete skips it and
            // isDisposed reports true.
            lazySet(SubscriptionHelper.CANCELLED);
            try {
                onComplete.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
    @Override
    public void dispose() {
        cancel();
    }
    @Override
    public boolean isDisposed() {
        return get() == SubscriptionHelper.CANCELLED;
    }
    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }
    @Override
    public void request(long n) {
        get().request(n);
    }
    /**
     * Returns true if this Subscriber has a custom error consumer.
     * @return true if a custom error consumer was provided
     */
    public boolean hasCustomOnError() {
        // True for any error consumer other than the Functions.ON_ERROR_MISSING instance, compared by identity.
        return onError != Functions.ON_ERROR_MISSING;
    }
}
