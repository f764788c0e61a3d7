package rx;

import java.util.Objects;

import rxutil.ErrorHelper;
import schedulers.ComputationScheduler;
import schedulers.IoScheduler;
import schedulers.SingleScheduler;
import schedulers.SingleThreadScheduler;
import schedulers.TrampolineScheduler;

/**
 * Schedulers are obtained in a fixed order: trampoline, computation, I/O, single. Any failure,
 * including one thrown while a holder creates its instance, is rethrown through
 * ErrorHelper.propagate, so RxSchedulers fails to initialize.
 */
public final class RxSchedulers {
    public static final SingleScheduler singleScheduler;
    public static final IoScheduler ioScheduler;
    public static final ComputationScheduler computationScheduler;

    static {
        try {
            // This only forces TrampolineHolder to initialize; the result is not kept.
            Objects.requireNonNull(TrampolineHolder.INSTANCE, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ErrorHelper.propagate(error);
        }
        ComputationScheduler computation;
        try {
            computation = ComputationHolder.INSTANCE;
            Objects.requireNonNull(computation, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ErrorHelper.propagate(error);
        }
        computationScheduler = computation;
        IoScheduler io;
        try {
            io = IoHolder.INSTANCE;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ErrorHelper.propagate(error);
        }
        ioScheduler = io;
        // singleScheduler is SingleScheduler.INSTANCE, not the SingleThreadScheduler from
        // SingleHolder, which is only checked below.
        singleScheduler = SingleScheduler.INSTANCE;
        try {
            Objects.requireNonNull(SingleHolder.INSTANCE, "Scheduler Supplier result can't be null");
        } catch (Throwable error) {
            throw ErrorHelper.propagate(error);
        }
    }

    public static final class SingleHolder {
        public static final SingleThreadScheduler INSTANCE = new SingleThreadScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler INSTANCE = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final ComputationScheduler INSTANCE = new ComputationScheduler();
    }

    public static final class TrampolineHolder {
        public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();
    }
}
