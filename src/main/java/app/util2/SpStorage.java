/*
 * Implements PreferenceStore on a SharedPreferences file named CrushSpUtils, cached in a static
 * field and opened lazily. Each read or write first tries to open it with the context from
 * WMInject.getInstance(); when that still yields nothing, reads return fixed fallbacks and writes
 * are dropped. Writes use apply, so they reach memory at once and disk asynchronously.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrafen.you.libs.base.WMInject;

public class SpStorage implements PreferenceStore {

    private static SharedPreferences prefs;
    private static final SpStorage INSTANCE = new SpStorage();

    public static SharedPreferences getPrefs(Context context) {
        // Only the first non-null context opens the file; later contexts are ignored because the
        // cached instance is returned.
        if (prefs == null && context != null) {
            String fileName = "CrushSpUtils";
            prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (prefs == null) {
            getPrefs(WMInject.getInstance());
        }
        // With no preferences the result is 0, not defaultValue; getBoolean, getLong and
        // getStringOrDefault likewise return false, 0 and an empty string.
        if (prefs == null) return 0;

        return prefs.getInt(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        if (prefs == null) {
            getPrefs(WMInject.getInstance());
        }
        if (prefs == null) return "";

        return prefs.getString(key, "");
    }

    @Override
    public void putObject(String key, Object value) {
        if (prefs == null) {
            getPrefs(WMInject.getInstance());
        }
        if (prefs == null) return;
        // Only String, Long, Integer and Boolean values are written, each through its own editor
        // and apply; other types and null are skipped.
        if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        }
        if (value instanceof Long) {
            prefs.edit().putLong(key, (Long) value).apply();
        }
        if (value instanceof Integer) {
            prefs.edit().putInt(key, (Integer) value).apply();
        }
        if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if ((prefs == null)) {
            getPrefs(WMInject.getInstance());
        }
        if (prefs == null) return false;
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        if (prefs == null) {
            getPrefs(WMInject.getInstance());
        }
        if (prefs == null) return "";

        return prefs.getString(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if ((prefs == null)) {
            getPrefs(WMInject.getInstance());
        }
        if (prefs == null) return 0;
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public void putBoolean2(String key, boolean b) {
        if (prefs == null) {
            getPrefs(WMInject.getInstance());
        }
        if (prefs == null) return;
        prefs.edit().putBoolean(key, b).apply();
    }


    private SpStorage() {
    }

    public static SpStorage getInstance() {
        return INSTANCE;
    }

    @Override
    public void clear2() {
        // Unlike the reads and writes above, clear2 and remove2 do not try to open the file, so
        // before any other call they do nothing.
        if (prefs != null) {
            prefs.edit().clear().apply();
        }

    }

    @Override
    public void remove2(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
