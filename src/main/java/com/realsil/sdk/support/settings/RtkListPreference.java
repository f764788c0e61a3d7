/*
 * List preference that builds its summary on each read from the raw summary and the selected
 * entry, and refreshes its display whenever a value is set.
 */
package com.realsil.sdk.support.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * List preference whose summary may contain "{v}", replaced by the selected entry.
 */
public class RtkListPreference extends ListPreference {
    public String rawSummary = null;

    public RtkListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtkListPreference(Context context) {
        super(context);
    }

    @Override
    public CharSequence getSummary() {
        CharSequence entry = getEntry();
        CharSequence rawSummary = super.getSummary();
        // Returns null, showing no summary, until both a summary and a selected entry exist; for
        // summary "Mode: {v}" and entry "Fast" it returns "Mode: Fast".
        if(rawSummary == null || entry == null){
            return null;
        }else {
            this.rawSummary = rawSummary.toString();
            return this.rawSummary.replace("{v}", entry);
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // notifyChanged makes the shown summary pick up the new entry right away.
        notifyChanged();
    }
}
