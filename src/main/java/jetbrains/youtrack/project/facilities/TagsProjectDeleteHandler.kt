/*
 * Runs on every project delete, whatever the project. It looks up the tags "productivity" and
 * "tip" by their literal or localized names and deletes a tag only if no issues still carry it.
 */
package jetbrains.youtrack.project.facilities

import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.persistent.XdIssueTag
import jetbrains.youtrack.persistent.listeners.ProjectDeleteHandler
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull
import kotlinx.dnq.query.isEmpty
import org.springframework.stereotype.Component

@Component
class TagsProjectDeleteHandler : ProjectDeleteHandler {
    override fun handleDelete(project: XdProject) {
        findAndDelete("productivity", "demo.productivity")
        findAndDelete("tip", "demo.tip")
    }

    private fun findAndDelete(name: String, nameLocalizationId: String) {
        // Only the first tag matching either name is checked, so a second tag with the other name
        // is kept.
        val tag = XdIssueTag.filter { (it.name eq name) or (it.name eq localizer.localizedMsg(nameLocalizationId)) }.firstOrNull()
            ?: return
        if (tag.issues.isEmpty) {
            tag.delete()
        }
    }
}
