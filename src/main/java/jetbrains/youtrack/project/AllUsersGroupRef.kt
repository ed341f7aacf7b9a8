/*
 * A singleton mutable property reference to the Boolean allUsersGroup flag of XdUserGroup; the
 * descriptor ending in Z is the JVM code for boolean.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.persistent.user.XdUserGroup
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AllUsersGroupRef : MutablePropertyReference1Impl(XdUserGroup::class.java, "allUsersGroup", "getAllUsersGroup()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as XdUserGroup).allUsersGroup

    /**
     * The untyped value must be a Boolean for the cast to succeed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as XdUserGroup).allUsersGroup = value as Boolean
    }
}
