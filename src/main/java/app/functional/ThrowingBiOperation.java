/*
 * Generic interface over two types that declares no methods of its own.
 */
package app.functional;

public interface ThrowingBiOperation<T1, T2> {

}
