// Stand-in for the host server's bean that gives a new project the fields that every project has.
package jetbrains.charisma.persistence.customfields

import jetbrains.charisma.customfields.predefined.issuePriority
import jetbrains.charisma.customfields.predefined.issueState
import jetbrains.charisma.customfields.predefined.issueSubsystem
import jetbrains.charisma.customfields.predefined.issueType
import jetbrains.youtrack.core.persistent.issue.XdProject
import org.springframework.stereotype.Component

@Component
class AutoAttachHandler {
    fun attach(project: XdProject) {
        listOf(issuePriority, issueType, issueState, issueSubsystem).forEach { it.prototype.getOrCreateProjectField(project) }
    }
}
