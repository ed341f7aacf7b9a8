/*
 * Initializer lambda that binds a field-based color coding to the custom field prototype passed to
 * the constructor; it sets nothing else.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.youtrack.agile.persistence.color.XdFieldBasedColorCoding

internal class DemoProjectBuilderWithColorCodingLambda(private val prototype: XdCustomFieldPrototype) : (XdFieldBasedColorCoding) -> Unit {
    override fun invoke(xdFieldBasedColorCoding: XdFieldBasedColorCoding) {
        xdFieldBasedColorCoding.prototype = prototype
    }

}
