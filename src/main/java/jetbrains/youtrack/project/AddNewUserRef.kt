/*
 * A singleton mutable property reference to the Boolean addNewUser flag of XdUserGroup; the
 * descriptor ending in Z is the JVM code for boolean.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.persistent.user.XdUserGroup
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AddNewUserRef : MutablePropertyReference1Impl(XdUserGroup::class.java, "addNewUser", "getAddNewUser()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as XdUserGroup).addNewUser

    /**
     * A value that is not a Boolean fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as XdUserGroup).addNewUser = value as Boolean
    }
}
