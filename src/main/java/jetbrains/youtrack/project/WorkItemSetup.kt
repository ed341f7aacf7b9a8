/*
 * Fills in a time-tracking work item from a duration, a work type and the message key of its
 * description. All three are fixed when the setup is constructed.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.api.timeTracking.timeTrackingProvider
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.timetracking.persistence.XdIssueWorkItem
import jetbrains.youtrack.timetracking.persistence.XdWorkItemType
import org.joda.time.Period

internal class WorkItemSetup(
        private val duration: Period,
        private val type: XdWorkItemType,
        private val key: String) : (XdIssueWorkItem) -> Unit {

    override fun invoke(workItem: XdIssueWorkItem) {
        // The Period is stored as the minute count that the time-tracking provider computes for
        // it.
        workItem.duration = timeTrackingProvider.getMinutes(duration)
        workItem.type = type
        // The key is resolved through the localizer when the item is set up.
        workItem.description = localizer.localizedMsg(key)
    }
}
