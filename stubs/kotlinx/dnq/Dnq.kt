// Stand-in for the host's persistence library: entities and entity types kept in memory.
package kotlinx.dnq

import kotlinx.dnq.link.OnDeletePolicy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private var lastEntityId = 0L

abstract class XdEntity {
    val entityId: Long = ++lastEntityId
    val xdId: String get() = entityId.toString()
    var isRemoved = false
        private set

    /** Values of properties declared by delegates, such as links added from outside the class. */
    internal val delegatedValues = HashMap<String, Any?>()

    /**
     * Only sets a flag; unlike dnq, no link is cleared or cascaded.
     */
    open fun delete() {
        isRemoved = true
    }
}

/** A lazy view of entities that leaves out the deleted ones. */
open class XdQuery<T : XdEntity>(private val source: () -> Iterable<T>) : Iterable<T> {
    override fun iterator() = source().filter { !it.isRemoved }.iterator()
}

class XdMutableQuery<T : XdEntity>(private val items: MutableList<T> = mutableListOf()) : XdQuery<T>({ items }) {
    fun add(item: T) {
        if (item !in items) items.add(item)
    }
}

/** The companion of an entity class: creates its entities and queries all of them. */
open class XdEntityType<T : XdEntity>(
        private val create: () -> T,
        private val instances: MutableList<T> = mutableListOf()
) : XdQuery<T>({ instances }) {
    init {
        types += this
    }

    fun new(init: T.() -> Unit = {}): T = create().also {
        instances += it
        it.init()
    }

    companion object {
        private val types = mutableListOf<XdEntityType<*>>()

        /** Empties the whole store, as a new database does. */
        fun clearStore() = types.forEach { it.instances.clear() }
    }
}

class XdPropertyDelegate<R : XdEntity, T> : ReadWriteProperty<R, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>) = thisRef.delegatedValues[property.name] as T

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        thisRef.delegatedValues[property.name] = value
    }
}

/**
 * Type and policies are ignored here, unlike dnq.
 */
@Suppress("UNUSED_PARAMETER")
fun <R : XdEntity, T : XdEntity> xdLink0_1(
        entityType: XdEntityType<T>,
        onDelete: OnDeletePolicy = OnDeletePolicy.CLEAR,
        onTargetDelete: OnDeletePolicy = OnDeletePolicy.CLEAR
) = XdPropertyDelegate<R, T?>()
