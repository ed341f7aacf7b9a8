/*
 * A singleton mutable property reference to the String name of an issue tag.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.persistent.XdIssueTag
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TagNameRef : MutablePropertyReference1Impl(XdIssueTag::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as XdIssueTag).name

    /**
     * The untyped value must be a String for the cast to succeed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as XdIssueTag).name = value as String
    }
}
