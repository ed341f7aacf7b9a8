// Stand-in for the host server's attachments of issues.
package jetbrains.youtrack.persistent.attachment

import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.persistent.XdIssueAttachment

fun XdIssue.addAttachment(attachment: XdIssueAttachment) {
    attachment.issue = this
}
