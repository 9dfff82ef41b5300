package app.core;

import androidx.annotation.NonNull;

import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link Option} values. A value put here is returned by {@link #get(Option)};
 * otherwise the option's default value is returned.
 */
public final class Options implements Key {

    /**
     * Holds only values set explicitly. Options not present fall back to their own default in get.
     */
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    private static <T> void updateValue(
            @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest md) {
        // The cast relies on put having paired each value with an Option of the same type.
        option.update((T) value, md);
    }

    /**
     * If present returns the value set for the option, otherwise returns the
     * {@link Option#getValue()}.
     *
     * @param option The Option whose value to return.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // containsKey is used rather than a null check, so a stored entry always wins over the
        // default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    /**
     * Replaces all options from other.
     *
     * @param options Additional options to add.
     */
    public void putAll(@NonNull Options options) {
        // Entries from the other set overwrite entries here that have equal keys.
        values.putAll(options.values);
    }

    /**
     * Replaces the previous value of the option if it exists.
     *
     * @param <T> The type of the value of the option.
     * @param option The Option to save the current value at.
     * @param value The current value for the Option.
     */
    @NonNull
    public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest md) {
        // Only stored entries feed the digest, so an option left at its default adds nothing. Each
        // option's updater decides which bytes it writes.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            updateValue(option, value, md);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
