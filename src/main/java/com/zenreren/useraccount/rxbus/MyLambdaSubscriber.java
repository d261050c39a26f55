package com.zenreren.useraccount.rxbus;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

import pe.a_2;
import pe.g_2;

/**
 *
 * 描述：自定义lambda实现
 */
final class MyLambdaSubscriber<T> extends AtomicReference<Subscription>
        implements FlowableSubscriber<T>, Subscription, Disposable {
    /**
     * The inherited reference holds the upstream Subscription; holding ue.b_2.CANCELLED means
     * disposed.
     */
    private static final long serialVersionUID = -7251123623727029452L;
    final g_2<? super T> onNext;
    final g_2<? super Throwable> onError;
    final a_2 onComplete;
    final g_2<? super Subscription> onSubscribe;
    /**
     * Constructs a LambdaSubscriber with the given consumers.
     * @param onNext the callback called with the current value
     * @param onError the callback called with the error if any
     * @param onComplete the callback called when the main sequence terminates normally
     * @param onSubscribe the callback called when this Subscriber is subscribed to
     */
    public MyLambdaSubscriber(g_2<? super T> onNext,
                              g_2<? super Throwable> onError,
                              a_2 onComplete,
                              g_2<? super Subscription> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }
    @Override
    public void onSubscribe(Subscription s) {
        if (ue.b_2.setOnce(this, s)) {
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
        // Once cancelled, the error skips the consumer and goes to xe.a_2.s.
        if (get() != ue.b_2.CANCELLED) {
            try {
                onError.accept(t);
            }
            catch (Throwable ex2) {
                Exceptions.throwIfFatal(ex2);
                // Both the original error and the consumer's failure are kept together.
                xe.a_2.s(new CompositeException(t, ex2));
            }
        } else {
            xe.a_2.s(t);
        }
    }
    @Override
    public void onComplete() {
        if (get() != ue.b_2.CANCELLED) {
            // Marked cancelled before the callback runs, so a repeat onComplete skips it and
            // isDisposed reports true.
            lazySet(ue.b_2.CANCELLED);
            try {
                onComplete.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                xe.a_2.s(ex);
            }
        }
    }
    @Override
    public void dispose() {
        cancel();
    }
    @Override
    public boolean isDisposed() {
        return get() == ue.b_2.CANCELLED;
    }
    @Override
    public void cancel() {
        ue.b_2.cancel(this);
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
        // True for any error consumer other than the re.a_2.f instance, compared by identity.
        return onError != re.a_2.f;
    }
}
