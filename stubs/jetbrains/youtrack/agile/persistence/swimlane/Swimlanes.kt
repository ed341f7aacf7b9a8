// Stand-in for the host server's swimlanes of a board.
package jetbrains.youtrack.agile.persistence.swimlane

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

/** One swimlane for each of the values of the field. */
abstract class XdSwimlaneSettings : XdEntity() {
    var field: XdCustomFieldPrototype? = null
    var stringValues = listOf<String>()
}

/** Swimlanes of the issues themselves: the issues whose field holds one of the values. */
class XdIssueBasedSwimlaneSettings : XdSwimlaneSettings() {
    var defaultCardType: String? = null

    companion object : XdEntityType<XdIssueBasedSwimlaneSettings>(::XdIssueBasedSwimlaneSettings)
}

/** Swimlanes of the cards, grouped by the value of the field. */
class XdAttributeBasedSwimlaneSettings : XdSwimlaneSettings() {
    companion object : XdEntityType<XdAttributeBasedSwimlaneSettings>(::XdAttributeBasedSwimlaneSettings)
}
