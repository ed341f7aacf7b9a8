// Stand-in for the host server's agile boards and their sprints, kept in the in-memory store.
package jetbrains.youtrack.agile.persistence

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.youtrack.agile.persistence.builder.AgileAccessSettings
import jetbrains.youtrack.agile.persistence.builder.BuilderColumn
import jetbrains.youtrack.agile.persistence.color.XdFieldBasedColorCoding
import jetbrains.youtrack.agile.persistence.swimlane.XdSwimlaneSettings
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUser
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.XdMutableQuery

class XdAgile : XdEntity() {
    var name = ""
    val projects = XdMutableQuery<XdProject>()
    var owner: XdUser? = null
    var columnsPrototype: XdCustomFieldPrototype? = null
    var columns = listOf<BuilderColumn>()
    var visibleFor: AgileAccessSettings? = null
    var updatableBy: AgileAccessSettings? = null
    var swimlaneSettings: XdSwimlaneSettings? = null
    var colorCoding: XdFieldBasedColorCoding? = null
    var sprintsEnabled = true
    var addNewIssuesAutomatically = false
    var query: String? = null
    var demo = false
    var hideSubtasksOfCards = false
    val sprints = XdMutableQuery<XdSprint>()

    fun newSprint(name: String) = XdSprint.new { this.name = name }.also { sprints.add(it) }

    companion object : XdEntityType<XdAgile>(::XdAgile)
}

val XdAgile.defaultSprintName get() = "Sprint ${sprints.count() + 1}"

class XdSprint : XdEntity() {
    var name = ""
    var start = 0L
    var finish = 0L
    val issues = XdMutableQuery<XdIssue>()

    fun setInterval(start: Long, finish: Long) {
        this.start = start
        this.finish = finish
    }

    companion object : XdEntityType<XdSprint>(::XdSprint)
}

fun XdSprint.addIssue(issue: XdIssue) = issues.add(issue)
