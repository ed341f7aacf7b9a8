// Stand-in for the host server's workflows: the ones every new project gets.
package jetbrains.youtrack.api.workflow

import jetbrains.youtrack.core.persistent.issue.XdProject
import org.springframework.stereotype.Component

@Component
class WorkflowProvider {
    val autoAttachedWorkflows = listOf("default", "subtasks", "time-tracking")
    val attachedWorkflows = HashMap<XdProject, List<String>>()

    fun attachAutoAttachedWorkflows(project: XdProject) {
        attachedWorkflows[project] = autoAttachedWorkflows
    }
}
