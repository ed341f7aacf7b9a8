// Stand-in for the host server's bundles: the named sets of values that a field offers.
package jetbrains.charisma.customfields.persistence.fields

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.XdMutableQuery
import kotlinx.dnq.query.filter

class XdBundleElement(val name: String) : XdEntity()

abstract class XdBundle : XdEntity() {
    var name = ""

    companion object {
        fun generateUniqueBundleName(name: String) =
                generateSequence(1) { it + 1 }.map { "$name $it" }.first { n -> XdFieldBundle.none { it.name == n } }
    }
}

class XdFieldBundle<T> : XdBundle() {
    val children = XdMutableQuery<XdBundleElement>()

    /** The prototypes that take this bundle for the fields they create. */
    val fieldDefaultUsages get() = XdCustomFieldPrototype.filter { it.defaultBundle eq this@XdFieldBundle }

    fun findOrCreateElement(name: String) = children.firstOrNull { it.name == name } ?: XdBundleElement(name).also { children.add(it) }

    fun createCopy(name: String): XdBundle = new {
        this.name = name
        this@XdFieldBundle.children.forEach { findOrCreateElement(it.name) }
    }

    companion object : XdEntityType<XdFieldBundle<*>>({ XdFieldBundle<XdBundleElement>() })
}
