/*
 * Registers the demo project template as a Spring component that matches the name "demo". Each
 * read of projectBuilder creates a new DemoProjectBuilder from the injected auto-attach handler
 * and workflow provider. The display name and description are localized on every read.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.persistence.customfields.AutoAttachHandler
import jetbrains.charisma.persistent.project.ProjectBuilder
import jetbrains.charisma.persistent.project.ProjectTemplate
import jetbrains.youtrack.api.workflow.WorkflowProvider
import jetbrains.youtrack.core.l10n.localizer
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component

@Component("demoProjectTemplate")
open class DemoProjectTemplate : ProjectTemplate {
    /**
     * Injected by Spring; reading projectBuilder before injection throws because these lateinit
     * fields are still unset.
     */
    @Autowired lateinit var autoAttachHandler: AutoAttachHandler
    @Autowired lateinit var workflowProvider: WorkflowProvider

    override fun matches(name: String): Boolean = name == "demo"

    override val projectBuilder: ProjectBuilder
        get() = DemoProjectBuilder(autoAttachHandler, workflowProvider)

    override val name: String
        get() = localizer.localizedMsg("demo.project_template.name")

    override val templateId: String
        get() = "demo"

    override val description: String
        get() = localizer.localizedMsg("demo.project_template.description")

    override val ordinal: Int
        get() = 40
}
