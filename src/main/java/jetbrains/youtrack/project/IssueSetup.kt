/*
 * Fills in a demo issue's summary and description from localized messages chosen by a key prefix.
 * The description's placeholders are replaced with the help URL, the project's short name, its
 * entity id and the notification base URL.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.persistent.xdNotificationsConfig
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject

internal class IssueSetup(val prefix: String, val project: XdProject) : (XdIssue) -> Unit {
    override fun invoke(issue: XdIssue) {
        // Keys are built from the prefix: the prefix "demo.a" reads "demo.a.summary" and
        // "demo.a.description". A null base URL is replaced with an empty string.
        issue.summary = localizer.localizedMsg(prefix + ".summary")
        // The localized description carries placeholders that are filled in here
        issue.description = localizer.localizedMsg(prefix + ".description")
                .replace("\$helpBaseUrl", HelpUrlProvider.helpUrl)
                .replace("\$projectId", project.shortName)
                .replace("\$projectEntityId", project.entityId.toString())
                .replace("\$baseUrl", xdNotificationsConfig.baseUrl ?: "")
    }
}
