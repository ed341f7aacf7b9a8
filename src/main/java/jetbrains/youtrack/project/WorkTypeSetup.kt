/*
 * Names a work item type and registers it with the given project's time-tracking settings, which
 * makes it one of that project's work types.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.timetracking.persistence.XdWorkItemType
import jetbrains.youtrack.timetracking.persistence.timeTrackingSettings

internal class WorkTypeSetup(
        private val name: String,
        private val project: XdProject) : (XdWorkItemType) -> Unit {

    override fun invoke(workItemType: XdWorkItemType) {
        workItemType.name = name
        // Runs on every invocation, so each new work type is added to the project's list.
        project.timeTrackingSettings.workItemTypes.add(workItemType)
    }
}
