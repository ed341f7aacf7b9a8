// Stand-in for the host server's tags, comments and attachments, kept in the in-memory store.
package jetbrains.youtrack.persistent

import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.user.XdUser
import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType
import kotlinx.dnq.XdMutableQuery
import kotlinx.dnq.XdPropertyDelegate
import kotlinx.dnq.query.filter
import java.io.InputStream

class XdIssueTag : XdEntity() {
    var name = ""
    var owner: XdUser? = null
    var cssClass = 0
    val issues = XdMutableQuery<XdIssue>()

    fun tagIssue(issue: XdIssue) = issues.add(issue)

    companion object : XdEntityType<XdIssueTag>(::XdIssueTag)
}

val XdUser.tags get() = XdIssueTag.filter { it.owner eq this@tags }

class XdIssueComment : XdEntity() {
    var text = ""
    lateinit var issue: XdIssue
    lateinit var author: XdUser
    var draft = false
    var usesMarkdown = false

    companion object : XdEntityType<XdIssueComment>(::XdIssueComment) {
        fun new(text: String, issue: XdIssue, author: XdUser, draft: Boolean) = new {
            this.text = text
            this.issue = issue
            this.author = author
            this.draft = draft
        }
    }
}

class XdIssueAttachment : XdEntity() {
    var name = ""
    var mimeType = ""
    var content = ByteArray(0)
    var issue: XdIssue? = null

    companion object : XdEntityType<XdIssueAttachment>(::XdIssueAttachment) {
        fun new(content: InputStream, init: XdIssueAttachment.() -> Unit) = new {
            this.content = content.use { it.readBytes() }
            init()
        }
    }
}

enum class XdTextRecognitionState { COMPLETED }

var XdIssueAttachment.recognizedText: String? by XdPropertyDelegate()
var XdIssueAttachment.recognitionState: XdTextRecognitionState? by XdPropertyDelegate()
var XdIssueAttachment.recognitionCompletedAt: Long? by XdPropertyDelegate()
