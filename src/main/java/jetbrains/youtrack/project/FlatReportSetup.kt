/*
 * Configures a new flat distribution report for one project, grouping issues by the custom field
 * prototype given to the constructor. The report is named through the localizer, owned by the
 * logged-in user and marked as needing calculation.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.reports.impl.XdReportState
import jetbrains.youtrack.reports.impl.distribution.XdIssueReportSortOrder
import jetbrains.youtrack.reports.impl.distribution.flat.XdFlatDistributionReport
import org.joda.time.DateTime

internal class FlatReportSetup(private val project: XdProject,
                               private val issueSubsystem: XdCustomFieldPrototype) : (XdFlatDistributionReport) -> Unit {

    override fun invoke(report: XdFlatDistributionReport) {
        // The NEW state, the recalculation flag and an old lastCalculated value together mark the
        // report as not yet computed.
        report.state = XdReportState.NEW
        report.requiresRecalculation = true
        // Set ten years before the moment of the call, as epoch milliseconds.
        report.lastCalculated = DateTime.now().minusYears(10).millis
        // The project name is passed as the argument of the localized message.
        report.name = localizer.localizedMsg("demo.issues_per_subsystem", project.name)

        report.projects.add(project)
        // The owner is whichever user is logged in when the setup is invoked.
        report.owner = loggedInUser

        // The X axis groups by the subsystem field, and its values are ordered by display name,
        // ascending.
        report.xReportAxis.customFieldPrototype = issueSubsystem
        report.xSortOrder = XdIssueReportSortOrder.DISPLAY_NAME_ASC

    }
}
