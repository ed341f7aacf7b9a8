/*
 * Fills in a demo issue attachment as a PNG image whose text recognition is already complete, with
 * fixed recognized text and a completion time taken when it runs.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.persistent.XdIssueAttachment
import jetbrains.youtrack.persistent.XdTextRecognitionState
import jetbrains.youtrack.persistent.recognitionCompletedAt
import jetbrains.youtrack.persistent.recognitionState
import jetbrains.youtrack.persistent.recognizedText

internal object BigAttachmentSetup : (XdIssueAttachment) -> Unit {
    override fun invoke(attachment: XdIssueAttachment) {
        attachment.name = "Second attachment.png"
        attachment.mimeType = "image/png"
        // The lines are separated by newline characters; this text is longer than the one in
        // SmallAttachmentSetup.
        attachment.recognizedText = "YouTrack\nThe project management tool\ndesigned for agile teams\nJET\nBRAINS"
        attachment.recognitionState = XdTextRecognitionState.COMPLETED
        // Recorded as epoch milliseconds at the moment the setup runs.
        attachment.recognitionCompletedAt = System.currentTimeMillis()
    }
}
