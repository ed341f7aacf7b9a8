// Stand-in for the host server's issue links, named time ranges and notification settings.
package jetbrains.charisma.persistent

import jetbrains.youtrack.core.persistent.issue.XdIssue

class XdIssueLinkType(val name: String) {
    /** Pairs of source and target. */
    val links = mutableListOf<Pair<XdIssue, XdIssue>>()

    fun link(source: XdIssue, target: XdIssue) {
        links += source to target
    }
}

class IssueLinkTypeAux {
    /** Links a parent issue to its subtask. */
    val subtask: XdIssueLinkType? = XdIssueLinkType("Subtask")
}

val issueLinkTypeAux = IssueLinkTypeAux()

enum class XdNamedRange { THIS_YEAR }

class NotificationsConfig {
    /** The address under which users reach this server. */
    val baseUrl: String? get() = System.getProperty("baseUrl", "http://localhost:8080")
}

val xdNotificationsConfig = NotificationsConfig()
