package rxadapter;

import a0.Maybe;
import a0.MaybeObserver;
import a0.MaybeSource;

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
