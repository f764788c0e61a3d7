/*
 * Base for settings screens: typed set and get helpers over the default SharedPreferences, a
 * SummaryListener that writes a preference's current value into its summary, and toast helpers
 * that reuse one Toast. The SharedPreferences field is filled lazily by getEditor. As a result,
 * every getter returns its default value and contains returns false until some set or clear call
 * has run on this instance.
 */
package com.realsil.sdk.support.settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.realsil.sdk.core.logger.ZLogger;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    public Toast toast;

    /**
     * Loaded only inside getEditor; the getters read it but never load it.
     */
    public SharedPreferences preferences;

    public final Editor getEditor() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        }
        return preferences.edit();
    }

    public void set(String key, long v) {
        Editor editor = getEditor();
        editor.putLong(key, v);
        editor.apply();
    }

    public void set(String key, String v) {
        Editor editor = getEditor();
        editor.putString(key, v);
        editor.apply();
    }

    /**
     * Unlike the other setters, this one writes with commit, which blocks until the value is
     * stored, while the others use apply and return at once.
     */
    public void set(String key, int v) {
        Editor editor = getEditor();
        editor.putInt(key, v);
        editor.commit();
    }

    public void set(String key, boolean v) {
        Editor editor = getEditor();
        editor.putBoolean(key, v);
        editor.apply();
    }

    public Long getLong(String key, Long defaultVal) {
        if (preferences == null) {
            return defaultVal;
        }
        return preferences.getLong(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        if (preferences == null) {
            return defaultVal;
        }
        return preferences.getString(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        if (preferences == null) {
            return defaultVal;
        }
        return preferences.getInt(key, defaultVal);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        if (preferences == null) {
            return defaultVal;
        }
        return preferences.getBoolean(key, defaultVal);
    }

    public boolean contains(String key) {
        if (preferences == null) {
            return false;
        }
        return preferences.contains(key);
    }

    /**
     * Removes every key in the default preferences file, not only the keys set through this class.
     */
    public void clear() {
        Editor editor = getEditor();
        editor.clear();
        editor.apply();
    }

    /**
     * Keeps a summary template containing "{v}" and fills it with the preference's value each time
     * the value changes, then returns true so the change is saved.
     */
    public class SummaryListener implements Preference.OnPreferenceChangeListener {
        public String summaryTemplate = null;

        /**
         * Reads the summary as the template before any replacement, applies the current value once
         * so the summary is right at first display, and only then registers itself; a missing key
         * leaves the listener unregistered and without a template.
         */
        public SummaryListener(String key) {
            Preference preference = findPreference(key);
            if (preference == null) {
                return;
            }
            summaryTemplate = preference.getSummary().toString();

            if (EditTextPreference.class.isInstance(preference)) {
                String currentValue = ((EditTextPreference) preference).getText();
                this.onPreferenceChange(preference, currentValue);
            } else if (ListPreference.class.isInstance(preference)) {
                String currentValue = ((ListPreference) preference).getValue();
                this.onPreferenceChange(preference, currentValue);
            } else {
                // Other preference types get no initial summary fill but still have the listener
                // attached below.
                ZLogger.e("不支持的Preference类型");
            }
            preference.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            ZLogger.d("onPreferenceChange >>" + ((newValue == null) ? "" : newValue.toString()));
            Object shown = newValue;
            // For a list, the stored value is mapped to its display entry: with entries Low, High
            // and values 0, 1, a new value "1" gives index 1 and the template "Level: {v}" becomes
            // "Level: High"; an unknown value gives index -1 and an empty substitution.
            if (ListPreference.class.isInstance(preference) && newValue != null) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(newValue.toString());
                shown = (index >= 0 && listPreference.getEntries() != null) ? listPreference.getEntries()[index] : null;
            }
            preference.setSummary(summaryTemplate.replace("{v}", (shown == null) ? "" : shown.toString()));
            return true;
        }
    }

    /**
     * All toast helpers share one Toast, whose duration is fixed by whichever helper creates it
     * first, so a later showShortToast after showLongToast still uses the long duration, and the
     * reverse.
     */
    public void showLongToast(int strId) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText(strId);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public void showLongToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText(message);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public void showShortToast(int strId) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(strId);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public void showShortToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public void showToast(String msg) {
        if (toast == null) {
            // Creates the toast with the message itself instead of blank text; later calls only
            // replace the text.
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @SuppressLint("ShowToast")
    public void showToast(int strId) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), strId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(strId);
        }
        toast.show();
    }
}
