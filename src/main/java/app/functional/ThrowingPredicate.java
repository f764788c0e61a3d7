/*
 * Predicate on T whose test may throw any Throwable, checked or not.
 */
package app.functional;

@FunctionalInterface
public interface ThrowingPredicate<T> {
    boolean test(T t) throws Throwable;
}
