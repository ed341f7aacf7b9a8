/*
 * When a project is deleted, deletes the dashboard whose demoProject refers to that project, if
 * one exists, and does nothing otherwise. The handler reports Int.MIN_VALUE as its priority.
 */
package jetbrains.youtrack.project.facilities

import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.persistent.listeners.ProjectDeleteHandler
import jetbrains.youtrack.project.demoProject
import jetbrains.youtrack.scripts.persistent.dashboard.XdDashboard
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull
import org.springframework.stereotype.Component

@Component
class DashboardProjectDeleteHandler : ProjectDeleteHandler {
    override fun handleDelete(project: XdProject) {
        // Only the first matching dashboard is deleted, so any further matches stay.
        val dashboard = XdDashboard.filter { it.demoProject eq project }.firstOrNull()
        dashboard?.delete()
    }

    override val priority: Int
        get() {
            return Int.MIN_VALUE
        }
}
