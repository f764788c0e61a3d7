/*
 * Supplier of T whose get may throw any Throwable, checked or not.
 */
package app.functional;

@FunctionalInterface
public interface ThrowingSupplier<T> {
    T get() throws Throwable;
}
