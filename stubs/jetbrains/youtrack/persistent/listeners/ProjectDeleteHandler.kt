// Stand-in for the host server's API: a bean that the host calls when a project is deleted.
package jetbrains.youtrack.persistent.listeners

import jetbrains.youtrack.core.persistent.issue.XdProject

interface ProjectDeleteHandler {
    fun handleDelete(project: XdProject)

    /** The host calls the handlers in ascending order of priority. */
    val priority: Int get() = 0
}
