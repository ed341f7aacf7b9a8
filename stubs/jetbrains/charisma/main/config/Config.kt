// Stand-in for the host server's configuration: settings come from system properties (-Dname=value).
package jetbrains.charisma.main.config

object ConfigurationParameter {
    fun getParameter(name: String): String? = System.getProperty(name)
}

object ConfigurationUtil {
    /** Whether this server is hosted by the maker rather than installed by its owner. */
    val isYoutrackHosted get() = System.getProperty("hosted") == "true"
}
