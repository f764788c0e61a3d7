/*
 * Single-argument consumer whose accept may throw any Throwable, checked or not.
 */
package app.functional;

@FunctionalInterface
public interface ThrowingConsumer<T> {
    void accept(T t) throws Throwable;
}
