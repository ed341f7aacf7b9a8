// Stand-in for the host server's time sheet: the time spent in a range, grouped.
package jetbrains.youtrack.reports.impl.time.sheet

import jetbrains.youtrack.reports.impl.time.XdTimeReportGroupType
import jetbrains.youtrack.reports.impl.time.simple.XdTimeReport
import kotlinx.dnq.XdEntityType

class XdTimeSheetReport : XdTimeReport() {
    var anotherGroupBy: XdTimeReportGroupType? = null

    companion object : XdEntityType<XdTimeSheetReport>(::XdTimeSheetReport)
}
