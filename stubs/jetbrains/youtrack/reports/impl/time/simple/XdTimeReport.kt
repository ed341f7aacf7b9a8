// Stand-in for the host server's report of the time spent in a range.
package jetbrains.youtrack.reports.impl.time.simple

import jetbrains.youtrack.reports.impl.XdReport
import jetbrains.youtrack.reports.impl.XdTimeRange
import kotlinx.dnq.XdEntityType

open class XdTimeReport : XdReport() {
    var range: XdTimeRange? = null

    companion object : XdEntityType<XdTimeReport>(::XdTimeReport)
}
