/*
 * Zero-argument apply that returns a plain Object and may throw anything; callers cast.
 */
package app.functional;

@FunctionalInterface
public interface ThrowingSupplier6<T1, T2, T3, T4, T5, T6, R> {
    Object apply() throws Throwable;
}
