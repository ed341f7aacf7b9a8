/*
 * Builds the help URL from a base address, the deployment kind and the application version.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.main.config.ConfigurationUtil
import jetbrains.youtrack.core.configuration.centralManager

object HelpUrlProvider {
    val helpUrl: String
        get() {
            val url = "https://docs.example/guide/"

            val deployment = if (ConfigurationUtil.isYoutrackHosted) "cloud" else "server"
            val version = centralManager.applicationVersion

            // For example, a hosted instance with version 1.2 gives the base followed by
            // cloud/1.2.
            return url + deployment + "/" + version
        }
}
