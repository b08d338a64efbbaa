package app.util2;

/**
 * String key-value contract. getString takes no default, unlike getStringOrDefault.
 */
public interface PreferenceStore {
    public void remove2(String key);

    abstract void putBoolean2(String key, boolean value);

    abstract void clear2();

    public int getInt(String key, int defValue);

    public String getString(String key);

    abstract String getStringOrDefault(String key, String defValue);

    public void putObject(String key, Object value);

    abstract long getLong(String key, long defValue);

    abstract boolean getBoolean(String key, boolean defValue);
}
