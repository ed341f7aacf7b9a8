// Stand-in for the host server's period fields, which hold spans of time.
package jetbrains.youtrack.timetracking

import jetbrains.charisma.customfields.persistence.FieldType
import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.timetracking.persistence.XdPeriodProjectCustomField

class PeriodFieldType : FieldType() {
    override fun createProjectField(prototype: XdCustomFieldPrototype, project: XdProject) =
            XdPeriodProjectCustomField(prototype, project)

    fun findOrCreatePrototype(name: String) =
            XdCustomFieldPrototype.firstOrNull { it.name == name && it.type == this } ?: XdCustomFieldPrototype.new {
                this.name = name
                type = this@PeriodFieldType
            }

    fun getProjectCustomField(project: XdProject, prototype: XdCustomFieldPrototype) = prototype.getOrCreateProjectField(project)
}

val periodFieldType = PeriodFieldType()
