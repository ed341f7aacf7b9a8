/*
 * Configures a simple time report for one project, named through the localizer and owned by the
 * logged-in user. It covers the current year.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.reports.impl.XdNamedTimeRange
import jetbrains.youtrack.reports.impl.time.simple.XdTimeReport

internal class TimeReportSetup(
        private val project: XdProject) : (XdTimeReport) -> Unit {

    override fun invoke(report: XdTimeReport) {
        report.name = localizer.localizedMsg("demo.time_report", project.name)
        report.owner = loggedInUser
        // A new named range entity is created on each call, initialized by ThisYearRange.
        report.range = XdNamedTimeRange.new(ThisYearRange)
        report.projects.add(project)
    }
}
