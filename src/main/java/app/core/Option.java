package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * An individual option identified by its key, with a default value and an updater that writes a
 * value into a message digest.
 *
 * @param <T> The type of the option's value.
 */
public final class Option<T>{
    /**
     * Shared no-op updater. Options built by ofKey or ofKeyAndValue leave the digest unchanged.
     */
    private static final ValueUpdater<Object> EMPTY_UPDATER = new ValueUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    private final T value;
    private final ValueUpdater<T> updater;
    private final String key;
    /**
     * Filled lazily by getKeyBytes. Two threads may both encode the key; each produces an equal
     * array, and the volatile write makes whichever lands visible.
     */
    private volatile byte[] keyBytes;

    /** Returns an empty no-op updater for the given type. */
    @SuppressWarnings("unchecked")
    private static <T> ValueUpdater<T> getEmptyUpdater() {
        // The unchecked cast holds because the empty updater never reads its value.
        return (ValueUpdater<T>) EMPTY_UPDATER;
    }

    /** Returns an option with the given key and a null default value. */
    public static <T> Option<T> ofKey(String key) {
        return new Option<>(key, null /*defaultValue*/, Option.<T>getEmptyUpdater());
    }

    /** Returns an option with the given key and the given default value. */
    public static <T> Option<T> ofKeyAndValue(String key, T value) {
        return new Option<>(key, value, Option.<T>getEmptyUpdater());
    }

    /** Returns an option with the given key, default value, and updater. */
    public static <T> Option<T> of(String key, T value, ValueUpdater<T> updater) {
        return new Option<>(key, value, updater);
    }

    private Option(String key, T value, ValueUpdater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    /** Returns the bytes of the key, encoded once and cached. */
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    /** Returns a default value for the option. */
    public T getValue() {

        return value;
    }

    /**
     * Updates the given {@link MessageDigest} with this option's key bytes and the given value.
     */
    public void update(T value, MessageDigest messageDigest) {
        // The updater receives the cached key bytes together with the caller's value, not this
        // option's default.
        updater.update(getKeyBytes(), value, messageDigest);
    }

    /** Interface for updating the digest with an option's value. */
    public interface ValueUpdater<T> {
        /**
         * @param keyBytes A byte[] to uniquely identify this option.
         * @param value The value this option represents.
         * @param messageDigest A {@link MessageDigest} to update.
         */
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Equality and hash use only the key. Options with the same key but different defaults
            // or updaters are interchangeable as map keys.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }
}
