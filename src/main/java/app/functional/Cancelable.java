/*
 * Callback that cancels something and may throw any Throwable, checked or not.
 */
package app.functional;

@FunctionalInterface
public interface Cancelable {
    void cancel() throws Throwable;
}
