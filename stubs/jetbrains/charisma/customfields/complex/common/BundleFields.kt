// Stand-in for the host server's bundle fields: fields whose values come from a bundle.
package jetbrains.charisma.customfields.complex.common

import jetbrains.charisma.customfields.persistence.FieldType
import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.charisma.customfields.persistence.XdProjectCustomField
import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.youtrack.core.persistent.issue.XdProject

abstract class BundleCustomFieldType : FieldType() {
    /** A new project field shares the prototype's default bundle. */
    override fun createProjectField(prototype: XdCustomFieldPrototype, project: XdProject) =
            XdBundleProjectCustomField(prototype, project, prototype.defaultBundle!!)
}

object SingleBundleFieldType : BundleCustomFieldType()

class XdBundleProjectCustomField(prototype: XdCustomFieldPrototype, project: XdProject, var bundle: XdFieldBundle<*>) :
        XdProjectCustomField(prototype, project) {
    override fun canSetValueString(value: String) = bundle.children.any { it.name == value }
}

/** Gives the field another bundle; the values that issues hold stay as they are. */
fun XdBundleProjectCustomField.moveToBundleDoNotUpdateIssues(bundle: XdFieldBundle<*>) {
    this.bundle = bundle
}
