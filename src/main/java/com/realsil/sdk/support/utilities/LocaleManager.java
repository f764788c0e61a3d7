package com.realsil.sdk.support.utilities;

import java.util.Locale;

public class LocaleManager {

    /**
     * The language of the html-&lt;lang&gt; asset folder to show: "zh" for Chinese, else "en".
     */
    public static String getTranslatedAssetLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
    }
}
