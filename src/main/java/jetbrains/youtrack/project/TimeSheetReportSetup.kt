/*
 * Configures a time sheet report for one project: a localized name, the logged-in user as owner, a
 * fixed date window around the present and a second grouping by work type.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.reports.impl.XdFixedTimeRange
import jetbrains.youtrack.reports.impl.time.XdTimeReportGroupType
import jetbrains.youtrack.reports.impl.time.sheet.XdTimeSheetReport
import org.joda.time.DateTime

internal class TimeSheetReportSetup(
        private val project: XdProject) : (XdTimeSheetReport) -> Unit {

    override fun invoke(report: XdTimeSheetReport) {
        report.name = localizer.localizedMsg("demo.time_sheet_report", project.name)
        report.owner = loggedInUser
        // Each DateTime() reads the current time separately, so the window runs from seven days
        // before to seven days after the call. Both ends keep the current time of day.
        report.range = XdFixedTimeRange.new {
            from = DateTime().minusDays(7).millis
            to = DateTime().plusDays(7).millis
        }
        report.projects.add(project)
        // Adds work type as an extra grouping alongside the report's own grouping.
        report.anotherGroupBy = XdTimeReportGroupType.WORK_TYPE
    }
}
