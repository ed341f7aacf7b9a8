/*
 * Initializer lambda for issue-based swimlane settings: it uses the given custom field prototype
 * as the swimlane field, with the feature type as the only swimlane value and task as the default
 * card type.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.charisma.customfields.predefined.IssueTypeSuppliedField
import jetbrains.youtrack.agile.persistence.swimlane.XdIssueBasedSwimlaneSettings
import jetbrains.youtrack.core.l10n.ILocalizer

internal class DemoProjectBuilderWithSwimlaneSettingsLambda(private val prototype: XdCustomFieldPrototype) : (XdIssueBasedSwimlaneSettings) -> Unit {
    override fun invoke(xdIssueBasedSwimlaneSettings: XdIssueBasedSwimlaneSettings) {
        xdIssueBasedSwimlaneSettings.field = prototype
        // Values are stored as localized presentation strings resolved with the default locale,
        // not as enum constants.
        xdIssueBasedSwimlaneSettings.stringValues = listOf(IssueTypeSuppliedField.Types.FEATURE.presentation(ILocalizer.DEFAULT_LOCALE))
        xdIssueBasedSwimlaneSettings.defaultCardType = IssueTypeSuppliedField.Types.TASK.presentation(ILocalizer.DEFAULT_LOCALE)
    }
}
