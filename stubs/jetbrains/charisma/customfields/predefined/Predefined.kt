// Stand-in for the host server's predefined fields, whose prototypes and bundles it creates when first read.
package jetbrains.charisma.customfields.predefined

import jetbrains.charisma.customfields.complex.common.SingleBundleFieldType
import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.youtrack.api.l10n.TranslatableEnum
import jetbrains.youtrack.core.persistent.issue.XdProject
import java.util.Locale

open class SuppliedField(val name: String, private val values: List<TranslatableEnum> = emptyList()) {
    val prototype: XdCustomFieldPrototype
        get() = XdCustomFieldPrototype.firstOrNull { it.name == name } ?: XdCustomFieldPrototype.new {
            name = this@SuppliedField.name
            type = SingleBundleFieldType
            defaultBundle = XdFieldBundle.new {
                name = this@SuppliedField.name + "s"
                values.forEach { findOrCreateElement(it.presentation()) }
            }
        }

    fun getProjectField(project: XdProject) = prototype.getProjectField(project)
}

object IssueStateSuppliedField : SuppliedField("State", IssueStateSuppliedField.States.entries) {
    enum class States(private val text: String) : TranslatableEnum {
        SUBMITTED("Submitted"), OPEN("Open"), IN_PROGRESS("In Progress"), FIXED("Fixed");

        override fun presentation(locale: Locale) = text
    }
}

object IssuePrioritySuppliedField : SuppliedField("Priority", IssuePrioritySuppliedField.Priorities.entries) {
    enum class Priorities(private val text: String) : TranslatableEnum {
        SHOW_STOPPER("Show-stopper"), CRITICAL("Critical"), MAJOR("Major"), NORMAL("Normal");

        override fun presentation(locale: Locale) = text
    }
}

object IssueTypeSuppliedField : SuppliedField("Type", IssueTypeSuppliedField.Types.entries) {
    enum class Types(private val text: String) : TranslatableEnum {
        FEATURE("Feature"), TASK("Task");

        override fun presentation(locale: Locale) = text
    }
}

val issueState: SuppliedField = IssueStateSuppliedField
val issuePriority: SuppliedField = IssuePrioritySuppliedField
val issueType: SuppliedField = IssueTypeSuppliedField
val issueSubsystem = SuppliedField("Subsystem")
