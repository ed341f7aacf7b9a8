/*
 * Sets up attribute-based agile swimlanes for the field prototype of the given project field. Its
 * bundle's values are used as the swimlane values.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.customfields.complex.common.XdBundleProjectCustomField
import jetbrains.youtrack.agile.persistence.swimlane.XdAttributeBasedSwimlaneSettings
import kotlinx.dnq.query.toList

internal class OverviewAgileSetup(val subsystem: XdBundleProjectCustomField) : (XdAttributeBasedSwimlaneSettings) -> Unit {

    override fun invoke(settings: XdAttributeBasedSwimlaneSettings) {
        settings.field = subsystem.prototype
        // Takes the names of all the bundle's children in query order; an empty bundle gives an
        // empty list.
        settings.stringValues = subsystem.bundle.children.toList().map { it.name }
    }
}
