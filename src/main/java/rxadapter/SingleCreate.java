/*
 * Turns a MaybeSource into a Flowable of at most one item. Each Subscriber is wrapped in
 * SingleCreateSubscriber, which holds a success value until the subscriber requests it, then emits
 * it and completes. Errors and empty completion go straight downstream. Cancelling stops the
 * scalar subscription and disposes the upstream Maybe.
 */
package rxadapter;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeSource;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.subscriptions.DeferredScalarSubscription;

import org.reactivestreams.Subscriber;

public final class SingleCreate<T> extends Flowable<T> {
    public final MaybeSource<T> source;

    public SingleCreate(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleCreateSubscriber<>(s));
    }

    public static final class SingleCreateSubscriber<T> extends DeferredScalarSubscription<T> implements MaybeObserver<T> {
        private static final long serialVersionUID = 7603343402964826922L;

        public Disposable upstream;

        public SingleCreateSubscriber(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                // The subscriber gets this wrapper as its Subscription, so its request and cancel
                // calls reach DeferredScalarSubscription.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // If request(n) has already arrived, emits onNext and onComplete at once; otherwise
            // stores the value until the first request.
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
