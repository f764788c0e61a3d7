/*
 * Turns a MaybeSource into an Observable that emits at most one item. Each observer is wrapped in
 * ObservableCreateObserver, which takes the Maybe signals and passes them on through
 * DeferredScalarDisposable. A success emits the value and then completes, an error is passed on,
 * and an empty completion only completes. Disposing the wrapper also disposes the upstream Maybe.
 */
package rxadapter;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;

public final class ObservableCreate<T> extends Observable<T> {
    public final MaybeSource<T> source;

    public ObservableCreate(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new ObservableCreateObserver<>(observer));
    }

    public static final class ObservableCreateObserver<T> extends DeferredScalarDisposable<T> implements MaybeObserver<T> {
        private static final long serialVersionUID = 7603343402964826922L;

        public Disposable upstream;

        public ObservableCreateObserver(Observer<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void dispose() {
            super.dispose();
            upstream.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate disposes and reports a second Disposable, so upstream is set only once,
            // before the downstream receives this wrapper.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Emits the value and then onComplete together, and does nothing if the downstream has
            // already disposed.
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onComplete() {
            complete();
        }
    }
}
