/*
 * Caches the first non-null result of a delegate, using double-checked locking on a volatile field
 * so that calls after that skip the lock.
 */
package it.auth.api.core;

import java.util.function.Supplier;

public final class Suppliers {
    private Suppliers() {}

    public static <T> Supplier<T> memoize(Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile T value;

            @Override
            public T get() {
                T result = value;
                if (result == null) {
                    synchronized (this) {
                        result = value;
                        // A null result is not stored, so the delegate runs again on the next
                        // call.
                        if (result == null) {
                            result = delegate.get();
                            value = result;
                        }
                    }
                }
                return result;
            }
        };
    }
}
