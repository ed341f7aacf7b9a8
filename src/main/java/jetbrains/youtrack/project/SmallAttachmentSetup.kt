/*
 * Fills in a demo issue attachment as a PNG image whose text recognition is already complete, with
 * short fixed recognized text.
 */
package jetbrains.youtrack.project

import jetbrains.youtrack.persistent.XdIssueAttachment
import jetbrains.youtrack.persistent.XdTextRecognitionState
import jetbrains.youtrack.persistent.recognitionCompletedAt
import jetbrains.youtrack.persistent.recognitionState
import jetbrains.youtrack.persistent.recognizedText

internal object SmallAttachmentSetup : (XdIssueAttachment) -> Unit {
    override fun invoke(attachment: XdIssueAttachment) {
        attachment.name = "First attachment.png"
        attachment.mimeType = "image/png"
        // Three lines separated by newline characters.
        attachment.recognizedText = "YouTrack\nJET\nBRAINS"
        attachment.recognitionState = XdTextRecognitionState.COMPLETED
        // Recorded as epoch milliseconds when the setup runs, so each call gets its own time.
        attachment.recognitionCompletedAt = System.currentTimeMillis()
    }
}
