/*
 * Moves locale lists between Configuration, LocaleList and u4.g_2 by way of language-tag strings.
 */
package app.core2;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleUtils
{
    public static void setConfigLocales(Configuration configuration, u4.g_2 locales)
    {
        // The tag string from locales.a.a() is parsed back into a LocaleList.
        configuration.setLocales(LocaleList.forLanguageTags(locales.a.a()));
    }

    public static void setDefaultLocales(u4.g_2 locales)
    {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.a.a()));
    }

    public static u4.g_2 toLocaleListCompat(Configuration configuration)
    {
        // toLanguageTags joins the tags with commas, for example "en-US,fi".
        return u4.g_2.b(configuration.getLocales().toLanguageTags());
    }

    // Copies the new locales into the output configuration only when they differ from the old ones
    public static void updateLocales(Configuration oldConfig, Configuration newConfig, Configuration out)
    {
        LocaleList oldLocales = oldConfig.getLocales();
        LocaleList newLocales = newConfig.getLocales();

        if (!f7.b_2.z(newLocales, oldLocales))
        {
            out.setLocales(newLocales);
            // Also sets the deprecated locale field, so readers of Configuration.locale see the
            // new primary locale.
            out.locale = newConfig.locale;
        }
    }
}
