// Stand-in for the host server's localizer: reads the message bundle "messages" from the class path;
// the host's own keys are below.
package jetbrains.youtrack.core.l10n

import java.util.Locale
import java.util.ResourceBundle

interface ILocalizer {
    fun localizedMsg(key: String, vararg args: Any?): String

    fun getDefaultMsg(key: String): String

    companion object {
        val DEFAULT_LOCALE: Locale = Locale.ENGLISH
    }
}

private val hostMessages = mapOf(
        "youtrack.timetracking.estimation" to "Estimation",
        "youtrack.timetracking.spent_time" to "Spent time"
)

class Localizer(private val locale: Locale = Locale.getDefault()) : ILocalizer {
    private fun message(key: String, locale: Locale, args: Array<out Any?>): String {
        val bundle = ResourceBundle.getBundle("messages", locale)
        val text = if (bundle.containsKey(key)) bundle.getString(key) else hostMessages.getValue(key)
        return args.foldIndexed(text) { i, result, arg -> result.replace("{$i}", arg.toString()) }
    }

    override fun localizedMsg(key: String, vararg args: Any?) = message(key, locale, args)

    override fun getDefaultMsg(key: String) = message(key, ILocalizer.DEFAULT_LOCALE, emptyArray())
}

val localizer = Localizer()
