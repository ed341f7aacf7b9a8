// Stand-in for the host server's API: an enum value with a name to show.
package jetbrains.youtrack.api.l10n

import jetbrains.youtrack.core.l10n.ILocalizer
import java.util.Locale

interface TranslatableEnum {
    fun presentation(locale: Locale = ILocalizer.DEFAULT_LOCALE): String
}
