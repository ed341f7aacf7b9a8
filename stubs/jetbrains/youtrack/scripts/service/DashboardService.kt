// Stand-in for the host server's dashboard service.
package jetbrains.youtrack.scripts.service

import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.scripts.persistent.dashboard.XdDashboard

class DashboardService {
    /** A dashboard of the current user with a widget for the project's issues and one for the report. */
    fun createDemoProjectDashboard(name: String, project: XdProject, reportId: String) = XdDashboard.new {
        this.name = name
        owner = loggedInUser
        widgets = listOf("Issues: project: ${project.shortName}", "Report: $reportId")
    }
}

val defaultDashboardService = DashboardService()
