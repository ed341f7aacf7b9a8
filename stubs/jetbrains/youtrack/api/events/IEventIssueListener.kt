// Stand-in for the host server's listener of issue events, a bean named "eventIssueListener".
package jetbrains.youtrack.api.events

import org.springframework.stereotype.Component

interface IEventIssueListener {
    val currentTime: Long
}

@Component("eventIssueListener")
class EventIssueListener : IEventIssueListener {
    override val currentTime get() = System.currentTimeMillis()
}
