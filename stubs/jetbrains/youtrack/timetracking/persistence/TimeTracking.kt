// Stand-in for the host server's time tracking: settings per project, work item types and work items.
package jetbrains.youtrack.timetracking.persistence

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.charisma.customfields.persistence.XdProjectCustomField
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUser
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.XdMutableQuery

class XdPeriodProjectCustomField(prototype: XdCustomFieldPrototype, project: XdProject) : XdProjectCustomField(prototype, project)

class XdWorkItemType : XdEntity() {
    var name = ""

    companion object : XdEntityType<XdWorkItemType>(::XdWorkItemType)
}

class XdTimeTrackingSettings : XdEntity() {
    lateinit var project: XdProject
    var enabled = false
    var estimate: XdPeriodProjectCustomField? = null
    var spentTime: XdPeriodProjectCustomField? = null
    val workItemTypes = XdMutableQuery<XdWorkItemType>()

    companion object : XdEntityType<XdTimeTrackingSettings>(::XdTimeTrackingSettings) {
        fun new(project: XdProject, init: XdTimeTrackingSettings.() -> Unit) = new {
            this.project = project
            init()
        }
    }
}

val XdProject.timeTrackingSettings get() = XdTimeTrackingSettings.first { it.project == this }

class XdIssueWorkItem : XdEntity() {
    lateinit var issue: XdIssue
    lateinit var author: XdUser
    var date = 0L
    /** In minutes. */
    var duration = 0
    var type: XdWorkItemType? = null
    var description: String? = null

    companion object : XdEntityType<XdIssueWorkItem>(::XdIssueWorkItem) {
        fun new(issue: XdIssue, author: XdUser, date: Long, init: XdIssueWorkItem.() -> Unit) = new {
            this.issue = issue
            this.author = author
            this.date = date
            init()
        }
    }
}
