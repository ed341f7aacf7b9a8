// Stand-in for the host server's card colors of a board.
package jetbrains.youtrack.agile.persistence.color

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

/** Colors each card by the value of this field. */
class XdFieldBasedColorCoding : XdEntity() {
    var prototype: XdCustomFieldPrototype? = null

    companion object : XdEntityType<XdFieldBasedColorCoding>(::XdFieldBasedColorCoding)
}
