// Stand-in for the host server's report that counts issues by the values of one field.
package jetbrains.youtrack.reports.impl.distribution.flat

import jetbrains.youtrack.reports.impl.XdReport
import jetbrains.youtrack.reports.impl.XdReportState
import jetbrains.youtrack.reports.impl.distribution.XdIssueReportSortOrder
import jetbrains.youtrack.reports.impl.distribution.XdReportAxis
import kotlinx.dnq.XdEntityType

class XdFlatDistributionReport : XdReport() {
    var state: XdReportState? = null
    var requiresRecalculation = false
    var lastCalculated = 0L
    val xReportAxis = XdReportAxis()
    var xSortOrder: XdIssueReportSortOrder? = null

    companion object : XdEntityType<XdFlatDistributionReport>(::XdFlatDistributionReport)
}
