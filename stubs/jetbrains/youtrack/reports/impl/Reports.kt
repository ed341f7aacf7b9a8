// Stand-in for the host server's reports and their time ranges, kept in the in-memory store.
package jetbrains.youtrack.reports.impl

import jetbrains.charisma.persistent.XdNamedRange
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUser
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.XdMutableQuery

abstract class XdReport : XdEntity() {
    var name = ""
    var owner: XdUser? = null
    val projects = XdMutableQuery<XdProject>()
}

enum class XdReportState { NEW }

abstract class XdTimeRange : XdEntity()

class XdNamedTimeRange : XdTimeRange() {
    var range: XdNamedRange? = null

    companion object : XdEntityType<XdNamedTimeRange>(::XdNamedTimeRange)
}

class XdFixedTimeRange : XdTimeRange() {
    var from = 0L
    var to = 0L

    companion object : XdEntityType<XdFixedTimeRange>(::XdFixedTimeRange)
}
