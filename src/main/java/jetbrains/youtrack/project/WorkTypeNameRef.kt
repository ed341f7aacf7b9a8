/*
 * A singleton mutable property reference to the String name of a work item type.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.timetracking.persistence.XdWorkItemType
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WorkTypeNameRef : MutablePropertyReference1Impl(XdWorkItemType::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as XdWorkItemType).name

    /**
     * The untyped value must be a String for the cast to succeed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as XdWorkItemType).name = value as String
    }
}
