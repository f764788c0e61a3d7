/*
 * Zero-argument boolean supplier whose evaluate may throw any Throwable, checked or not.
 */
package app.functional;

@FunctionalInterface
public interface ThrowingBooleanSupplier {
    boolean evaluate() throws Throwable;
}
