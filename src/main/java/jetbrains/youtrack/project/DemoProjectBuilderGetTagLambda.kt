/*
 * Initializes a demo issue tag, making the logged-in user its owner and storing the given name and
 * index as its CSS class.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.persistent.XdIssueTag

internal class DemoProjectBuilderGetTagLambda(private val name: String, private val idx: Int) : (XdIssueTag) -> Unit {
    override fun invoke(tag: XdIssueTag) {
        tag.owner = loggedInUser
        tag.name = name
        tag.cssClass = idx
    }

}
