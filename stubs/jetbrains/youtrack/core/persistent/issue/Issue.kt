// Stand-in for the host server's issues and projects, kept in the in-memory store.
package jetbrains.youtrack.core.persistent.issue

import jetbrains.youtrack.core.persistent.user.XdUser
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.XdMutableQuery
import kotlinx.dnq.query.eq
import kotlinx.dnq.query.query

class XdProject : XdEntity() {
    var name = ""
    var shortName = ""
    var isDemo = false
    val issues get() = XdIssue.query(XdIssue::project eq this)

    companion object : XdEntityType<XdProject>(::XdProject)
}

class XdIssue : XdEntity() {
    lateinit var project: XdProject
    lateinit var reporter: XdUser
    var draftOwner: XdUser? = null
    var numberInProject = 0
    var summary: String? = null
    var description: String? = null
    var updated = 0L
    val permittedGroup = XdMutableQuery<XdUserGroup>()

    /** Gives the issue the next free number in its project. */
    fun resetNumberInProject() {
        numberInProject = project.issues.maxOf { it.numberInProject } + 1
    }

    companion object : XdEntityType<XdIssue>(::XdIssue) {
        /** A draft belongs to its reporter until it is submitted. */
        fun new(reporter: XdUser, project: XdProject, draft: Boolean, init: XdIssue.() -> Unit) = new {
            this.reporter = reporter
            this.project = project
            if (draft) draftOwner = reporter
            updated = System.currentTimeMillis()
            init()
        }
    }
}
