/*
 * Runnable counterpart whose run may throw any Throwable, checked exceptions included.
 */
package app.functional;

@FunctionalInterface
public interface ThrowingRunnable {
    void run() throws Throwable;
}
