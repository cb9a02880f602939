/*
 * Underscores become hyphens so both forms parse; e.g. "pt_BR" gives language pt, country BR.
 */
package localization

import android.content.Context
import java.util.Locale

class LocaleSupport(val context: Context) {
    companion object {
        // "fr", "pt-BR" or "pt_BR".
        fun localeFromString(s: String): Locale = Locale.forLanguageTag(s.replace('_', '-'))
    }
}
