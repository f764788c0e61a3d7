/*
 * Wraps any MaybeSource as a Maybe by handing each observer straight to the source, so it adds no
 * behaviour of its own.
 */
package rxadapter;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeSource;

public final class FlowableFromSource<T> extends Maybe<T> {
    public final MaybeSource<T> source;

    public FlowableFromSource(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
