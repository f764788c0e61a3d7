/*
 * Reports an error that RxJava could not deliver. A null error becomes a NullPointerException.
 * Backpressure, unimplemented-onError, composite, state, argument and null-pointer errors pass
 * through as they are, and anything else is wrapped in UndeliverableException. The result is
 * printed and then handed to the current thread's uncaught exception handler.
 */
package app.errors;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.MissingBackpressureException;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.exceptions.UndeliverableException;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class RxErrorReporter {
    public static void reportError(Throwable error) {
        boolean known;
        Throwable reported;
        if (error == null) {
            // ExceptionHelper builds the NullPointerException, so a null error is still reported
            // with this message.
            reported = ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
        } else {
            // Errors of these types are passed on as they are; any other is wrapped
            if (error instanceof OnErrorNotImplementedException)
                known = true;
            else if (error instanceof MissingBackpressureException)
                known = true;
            else if (error instanceof IllegalStateException)
                known = true;
            else if (error instanceof NullPointerException)
                known = true;
            else if (error instanceof IllegalArgumentException)
                known = true;
            else
                known = error instanceof CompositeException;

            // For example, an IOException is not on the list, so it is reported as an
            // UndeliverableException with the IOException as its cause.
            if (known) {
                reported = error;
            } else {
                reported = new UndeliverableException(error);
            }
        }
        // Printed before the handler runs, so the trace is written even if the handler never
        // returns.
        reported.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // For a live thread, getUncaughtExceptionHandler returns its own handler or, if none is
        // set, its thread group, so the result here is not null.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, reported);
    }
}
