/*
 * Key-value preference store contract. Implementations supply the abstract members. The default
 * methods are alternative names that forward to them: getString with a default goes to
 * getStringOrDefault, put and putString go to putObject, putBoolean goes to putBoolean2,
 * removeValue goes to remove2, and clear and clearAll go to clear2.
 */
package app.util2;

public interface PreferenceStore {
    public void remove2(String key);

    abstract void putBoolean2(String key, boolean value);

    abstract void clear2();

    public int getInt(String key, int defValue);

    /**
     * This form has no default value; what it gives for a missing key depends on the
     * implementation.
     */
    public String getString(String key);

    abstract String getStringOrDefault(String key, String defValue);

    public void putObject(String key, Object value);

    abstract long getLong(String key, long defValue);

    abstract boolean getBoolean(String key, boolean defValue);

    // Other names callers use for the members above.
    default String getString(String key, String defValue) {
        return getStringOrDefault(key, defValue);
    }

    default void put(String key, Object value) {
        putObject(key, value);
    }

    /**
     * Strings are stored through the generic putObject, with no dedicated string setter.
     */
    default void putString(String key, String value) {
        putObject(key, value);
    }

    default void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    default void removeValue(String key) {
        remove2(key);
    }

    default void clear() {
        clear2();
    }

    default void clearAll() {
        clear2();
    }
}
