/*
 * Lets a parsed body produce its final value; T is the type of that value.
 */
package retrofit2.ext;

/**
 * A parsed body that turns itself into its final form after conversion.
 */
public interface Transformable<T> {
    T transform();
}
