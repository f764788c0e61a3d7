/*
 * Builds RxJava's computation, I/O and single schedulers once, when this class is first used, and
 * exposes them as static fields. Each scheduler lives in its own holder class, so it is created
 * the first time the static block reads that holder. The trampoline instance is only checked and
 * is not stored.
 */
package rx;

import java.util.Objects;

import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/**
 * Schedulers are obtained in a fixed order: trampoline, computation, I/O, single. Any failure,
 * including one thrown while a holder creates its instance, is rethrown through
 * ExceptionHelper.wrapOrThrow, so RxSchedulers fails to initialize.
 */
public final class RxSchedulers {
    public static final SingleScheduler singleScheduler;
    public static final IoScheduler ioScheduler;
    public static final ComputationScheduler computationScheduler;

    static {
        try {
            // The trampoline is read only to load its holder and check it for null; no field keeps
            // it.
            Objects.requireNonNull(TrampolineHolder.INSTANCE, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
        ComputationScheduler computation;
        try {
            // Reading INSTANCE here first loads ComputationHolder, which constructs the scheduler.
            computation = ComputationHolder.INSTANCE;
            Objects.requireNonNull(computation, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
        // Each field is assigned only after its check passes, so none of the final fields is ever
        // set to null.
        computationScheduler = computation;
        IoScheduler io;
        try {
            // The I/O scheduler is created here, after the computation one, when IoHolder is first
            // read.
            io = IoHolder.INSTANCE;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
        ioScheduler = io;
        // singleScheduler is the SingleScheduler from SingleHolder, checked below.
        SingleScheduler single;
        try {
            single = SingleHolder.INSTANCE;
            Objects.requireNonNull(single, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
        singleScheduler = single;
    }

    /**
     * Nested holders delay each constructor until the holder is first read, which for these
     * holders happens in the static block above.
     */
    public static final class SingleHolder {
        public static final SingleScheduler INSTANCE = new SingleScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler INSTANCE = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final ComputationScheduler INSTANCE = new ComputationScheduler();
    }

    public static final class TrampolineHolder {
        /**
         * TrampolineScheduler.instance() returns RxJava's shared trampoline, not a new scheduler.
         */
        public static final TrampolineScheduler INSTANCE = TrampolineScheduler.instance();
    }
}
