package it.auth.api.core;

import java.util.Optional;
import java.util.function.Function;

/**
 * A container type that can represent three states:
 * - not present (absent)
 * - present with a non-null value
 * - present with a null value
 */
public final class Nullable<T> {
    /**
     * Left holds an Optional (empty means absent, filled means a value). Right holds the Null
     * marker for an explicit null. Exactly one side is set.
     */
    private final Either<Optional<T>, Null> value;

    /**
     * Constructor for absent/empty value
     */
    private Nullable() {
        value = Either.left(Optional.empty());
    }

    /**
     * Constructor for present value
     */
    private Nullable(T value) {
        // A null argument becomes an explicit null, so of(null) equals ofNull(), not empty().
        if (value == null) {
            this.value = Either.right(Null.INSTANCE);
        } else {
            this.value = Either.left(Optional.of(value));
        }
    }

    /**
     * Creates a Nullable that represents an explicit null value
     */
    public static <T> Nullable<T> ofNull() {
        return new Nullable<>(null);
    }

    /**
     * Creates a Nullable containing a value
     */
    public static <T> Nullable<T> of(T value) {
        return new Nullable<>(value);
    }

    /**
     * Creates an empty Nullable (absent value)
     */
    public static <T> Nullable<T> empty() {
        return new Nullable<>();
    }

    /**
     * Creates a Nullable from an Optional
     */
    public static <T> Nullable<T> ofOptional(Optional<T> value) {
        if (value.isPresent()) {
            // Never yields an explicit null, since a present Optional cannot hold null.
            return of(value.get());
        }
        return empty();
    }

    /**
     * @return true if this Nullable represents an explicit null value
     */
    public boolean isNull() {
        return value.isRight();
    }

    /**
     * @return true if this Nullable represents an absent value
     */
    public boolean isEmpty() {
        // False both for a present value and for an explicit null.
        return value.isLeft() && !value.getLeft().isPresent();
    }

    /**
     * Get the value, or null if this is an explicit null value
     */
    public T get() {
        if (isNull()) {
            return null;
        }
        return value.getLeft().get(); // throws NoSuchElementException if empty
    }

    /**
     * Map the value contained in this Nullable using the provided function
     */
    public <U> Nullable<U> map(Function<? super T, ? extends U> mapper) {
        if (isNull()) {
            return ofNull();
        }
        // If the mapper returns null, Optional.map gives empty, so the result is absent rather
        // than explicit null.
        return ofOptional(value.getLeft().map(mapper));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Nullable<?>)) {
            return false;
        }
        // An explicit null equals only another explicit null. Otherwise the Optionals are
        // compared, so two empties are equal.
        if (((Nullable<?>) other).isNull() || isNull()) {
            return ((Nullable<?>) other).isNull() && isNull();
        }
        return value.getLeft().equals(((Nullable<?>) other).value.getLeft());
    }

    @Override
    public int hashCode() {
        return isNull() ? Null.INSTANCE.hashCode() : value.getLeft().hashCode();
    }

    /**
     * Private class Either<L, R> where one is null and the other is not
     */
    private static final class Either<L, R> {
        private L left = null;
        private R right = null;

        /**
         * Exactly one side must be non-null. isLeft and isRight rely on this to tell the states
         * apart.
         */
        private Either(L left, R right) {
            if (left != null && right != null) {
                throw new IllegalArgumentException("Left and right argument cannot both be non-null.");
            }
            if (left == null && right == null) {
                throw new IllegalArgumentException("Left and right argument cannot both be null.");
            }
            if (left != null) {
                this.left = left;
            }
            if (right != null) {
                this.right = right;
            }
        }

        public static <L, R> Either<L, R> left(L left) {
            return new Either<>(left, null);
        }

        public static <L, R> Either<L, R> right(R right) {
            return new Either<>(null, right);
        }

        public boolean isLeft() {
            return left != null;
        }

        public boolean isRight() {
            return right != null;
        }

        public L getLeft() {
            if (!isLeft()) {
                throw new IllegalArgumentException("Cannot get left from right Either.");
            }
            return left;
        }

        public R getRight() {
            if (!isRight()) {
                throw new IllegalArgumentException("Cannot get right from left Either.");
            }
            return right;
        }
    }

    // Placeholder class for nulls
    private static final class Null {
        /**
         * Stateless marker shared by every explicit-null instance.
         */
        private static final Null INSTANCE = new Null();
    }
}
