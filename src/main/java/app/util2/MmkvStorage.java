/*
 * Implements PreferenceStore over a single, lazily opened MMKV default instance exposed as a
 * singleton. Reads return the given default when a key is missing, and writes go straight to the
 * store.
 */
package app.util2;

import com.tencent.mmkv.MMKV;

public class MmkvStorage implements PreferenceStore {
    private static final MmkvStorage INSTANCE = new MmkvStorage();
    private MMKV kv;

    private MMKV getKv() {
        if (kv == null) {
            // mode 2: multi-process
            kv = MMKV.defaultMMKV(2, null);
        }

        return kv;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return getKv().decodeInt(key, defaultValue);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    @Override
    public String getString(String key) {
        return getKv().decodeString(key, "");
    }

    /**
     * Only String, Long, Integer and Boolean values are stored; any other type, or null, is
     * ignored. The checks are separate, but a value matches at most one type.
     */
    @Override
    public void putObject(String key, Object value) {
        if (value instanceof String) {
            getKv().encode(key, (String) value);
        }
        if (value instanceof Long) {
            getKv().encode(key, (Long) value);
        }
        if (value instanceof Integer) {
            getKv().encode(key, (Integer) value);
        }
        if (value instanceof Boolean) {
            getKv().encode(key, (Boolean) value);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getKv().decodeBool(key, defaultValue);
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        return getKv().decodeString(key, defaultValue);
    }

    @Override
    public long getLong(String key, long i) {
        return getKv().decodeLong(key, i);
    }

    @Override
    public void putBoolean2(String key, boolean b) {
        getKv().encode(key, b);
    }

    /**
     * Private, so getInstance is the only way in and all callers share one cached MMKV handle.
     */
    private MmkvStorage() {
    }

    public static MmkvStorage getInstance() {
        return INSTANCE;
    }

    @Override
    public void clear2() {
        getKv().clearAll();
    }

    @Override
    public void remove2(String key) {
        getKv().removeValueForKey(key);
    }
}
