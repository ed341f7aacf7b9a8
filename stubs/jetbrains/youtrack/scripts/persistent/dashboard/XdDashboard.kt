// Stand-in for the host server's dashboards, kept in the in-memory store.
package jetbrains.youtrack.scripts.persistent.dashboard

import jetbrains.youtrack.core.persistent.user.XdUser
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

class XdDashboard : XdEntity() {
    var name = ""
    var owner: XdUser? = null
    var widgets = listOf<String>()

    companion object : XdEntityType<XdDashboard>(::XdDashboard)
}
