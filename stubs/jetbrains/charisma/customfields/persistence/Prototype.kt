// Stand-in for the host server's custom fields: a field prototype, its type, and its fields in projects.
package jetbrains.charisma.customfields.persistence

import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

abstract class FieldType {
    abstract fun createProjectField(prototype: XdCustomFieldPrototype, project: XdProject): XdProjectCustomField
}

class XdCustomFieldPrototype : XdEntity() {
    var name = ""
    lateinit var type: FieldType
    var defaultBundle: XdFieldBundle<*>? = null
    val presentation get() = name
    private val projectFields = mutableListOf<XdProjectCustomField>()

    fun getProjectField(project: XdProject) = projectFields.firstOrNull { it.project == project }

    fun getOrCreateProjectField(project: XdProject) =
            getProjectField(project) ?: type.createProjectField(this, project).also { projectFields += it }

    companion object : XdEntityType<XdCustomFieldPrototype>(::XdCustomFieldPrototype) {
        fun findPrototypeUsedInProject(name: String, project: XdProject) =
                firstOrNull { it.name == name && it.getProjectField(project) != null }
    }
}

/** A field of a project; it keeps the value of each issue as text. */
open class XdProjectCustomField(val prototype: XdCustomFieldPrototype, val project: XdProject) : XdEntity() {
    val values = HashMap<XdIssue, String>()

    open fun canSetValueString(value: String) = true

    open fun setValueString(issue: XdIssue, value: String) {
        require(canSetValueString(value)) { "${prototype.name} has no value $value" }
        values[issue] = value
    }
}
