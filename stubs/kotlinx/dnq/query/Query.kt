// Stand-in for the host's persistence library: query conditions, evaluated in memory.
package kotlinx.dnq.query

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdQuery
import kotlin.reflect.KProperty1

class NodeBase(val matches: (Any?) -> Boolean)

@Suppress("UNCHECKED_CAST")
infix fun <T, V> KProperty1<T, V>.eq(value: V) = NodeBase { get(it as T) == value }

infix fun NodeBase.and(other: NodeBase) = NodeBase { matches(it) && other.matches(it) }

/** The receiver of a filter's condition, which is evaluated once for each entity. */
object FilteringContext {
    infix fun <V> V.eq(value: V) = NodeBase { this == value }

    infix fun NodeBase.or(other: NodeBase) = NodeBase { matches(it) || other.matches(it) }
}

/**
 * Xodus-DNQ turns the condition into a database query; this stub instead tests it on each entity
 * in memory.
 */
fun <T : XdEntity> XdQuery<T>.query(node: NodeBase) = XdQuery { asSequence().filter { node.matches(it) }.asIterable() }

fun <T : XdEntity> XdQuery<T>.filter(clause: FilteringContext.(T) -> NodeBase) =
        XdQuery { asSequence().filter { FilteringContext.clause(it).matches(it) }.asIterable() }

fun <T : XdEntity> XdQuery<T>.first(): T = iterator().next()

fun <T : XdEntity> XdQuery<T>.firstOrNull(): T? = iterator().let { if (it.hasNext()) it.next() else null }

fun <T : XdEntity> XdQuery<T>.size() = count()

fun <T : XdEntity> XdQuery<T>.toList() = asSequence().toList()

val XdQuery<*>.isEmpty get() = !iterator().hasNext()

val XdQuery<*>.isNotEmpty get() = iterator().hasNext()
