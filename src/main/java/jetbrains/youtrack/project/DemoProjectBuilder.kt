/*
 * Seeds a demo project on top of the base project builder. The base project is built first and
 * marked as a demo, then auto-attached items and workflows are attached and a statistics event is
 * logged. After that come time tracking, nineteen sample issues with two agile boards, three
 * reports and a dashboard. The order matters: the time tracking settings must exist before the
 * issues read them, and the issues and reports are flushed before the dashboard refers to the time
 * sheet report. Issue 16's text is patched with the dashboard and report ids, and the update times
 * are reordered last. Everything runs with the rule engine disabled.
 */
package jetbrains.youtrack.project

import jetbrains.charisma.customfields.complex.common.BundleCustomFieldType
import jetbrains.charisma.customfields.complex.common.SingleBundleFieldType
import jetbrains.charisma.customfields.complex.common.XdBundleProjectCustomField
import jetbrains.charisma.customfields.complex.common.moveToBundleDoNotUpdateIssues
import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.charisma.customfields.persistence.fields.XdBundle
import jetbrains.charisma.customfields.persistence.fields.XdFieldBundle
import jetbrains.charisma.customfields.predefined.IssuePrioritySuppliedField
import jetbrains.charisma.customfields.predefined.IssueStateSuppliedField
import jetbrains.charisma.customfields.predefined.IssueTypeSuppliedField
import jetbrains.charisma.customfields.predefined.SuppliedField
import jetbrains.charisma.customfields.predefined.issuePriority
import jetbrains.charisma.customfields.predefined.issueState
import jetbrains.charisma.customfields.predefined.issueSubsystem
import jetbrains.charisma.customfields.predefined.issueType
import jetbrains.charisma.parser.queryBuilderProvider
import jetbrains.charisma.persistence.customfields.AutoAttachHandler
import jetbrains.charisma.persistent.issueLinkTypeAux
import jetbrains.charisma.persistent.project.ProjectBuilder
import jetbrains.youtrack.agile.persistence.XdAgile
import jetbrains.youtrack.agile.persistence.addIssue
import jetbrains.youtrack.agile.persistence.defaultSprintName
import jetbrains.youtrack.agile.persistence.builder.AgileAccessSettings
import jetbrains.youtrack.agile.persistence.builder.AgileBoardBuilder
import jetbrains.youtrack.agile.persistence.builder.BuilderColumn
import jetbrains.youtrack.agile.persistence.color.XdFieldBasedColorCoding
import jetbrains.youtrack.agile.persistence.swimlane.XdAttributeBasedSwimlaneSettings
import jetbrains.youtrack.agile.persistence.swimlane.XdIssueBasedSwimlaneSettings
import jetbrains.youtrack.api.application.ruleEngineDisabled
import jetbrains.youtrack.api.application.runWith
import jetbrains.youtrack.api.events.IEventIssueListener
import jetbrains.youtrack.api.l10n.TranslatableEnum
import jetbrains.youtrack.api.statistics.StatisticsProvider
import jetbrains.youtrack.api.statistics.statisticsService
import jetbrains.youtrack.api.workflow.WorkflowProvider
import jetbrains.youtrack.core.flush
import jetbrains.youtrack.core.l10n.ILocalizer
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.issue.XdIssue
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.persistent.XdIssueAttachment
import jetbrains.youtrack.persistent.XdIssueComment
import jetbrains.youtrack.persistent.XdIssueTag
import jetbrains.youtrack.persistent.attachment.addAttachment
import jetbrains.youtrack.persistent.tags
import jetbrains.youtrack.reports.impl.distribution.flat.XdFlatDistributionReport
import jetbrains.youtrack.reports.impl.time.sheet.XdTimeSheetReport
import jetbrains.youtrack.reports.impl.time.simple.XdTimeReport
import jetbrains.youtrack.scripts.service.defaultDashboardService
import jetbrains.youtrack.spring.runtime.ServiceLocator
import jetbrains.youtrack.timetracking.periodFieldType
import jetbrains.youtrack.timetracking.persistence.XdIssueWorkItem
import jetbrains.youtrack.timetracking.persistence.XdPeriodProjectCustomField
import jetbrains.youtrack.timetracking.persistence.XdTimeTrackingSettings
import jetbrains.youtrack.timetracking.persistence.XdWorkItemType
import jetbrains.youtrack.timetracking.persistence.timeTrackingSettings
import kotlinx.dnq.query.and
import kotlinx.dnq.query.eq
import kotlinx.dnq.query.first
import kotlinx.dnq.query.firstOrNull
import kotlinx.dnq.query.isNotEmpty
import kotlinx.dnq.query.query
import mu.KLogging
import org.joda.time.DateTime
import org.joda.time.Period

/**
 * Keeps the two collaborators used once the base project exists: one attaches auto-attached items
 * to the project, the other attaches auto-attached workflows.
 */
class DemoProjectBuilder(
        private val autoAttachHandler: AutoAttachHandler,
        private val workflowProvider: WorkflowProvider
) : ProjectBuilder() {

    companion object : KLogging()

    /**
     * Passes the same collaborators to the new instance and copies the builder state, so a copy
     * still builds a demo project rather than a plain one.
     */
    override fun createCopy(): ProjectBuilder =
            DemoProjectBuilder(autoAttachHandler, workflowProvider).apply {
                copyFrom(this@DemoProjectBuilder)
            }

    /**
     * Seeding makes many field changes, and they run under ruleEngineDisabled; the result of
     * runWith is cast back to XdProject.
     */
    public override fun buildProject(): XdProject = runWith(ruleEngineDisabled) {
        doBuildProject()
    } as XdProject

    private fun doBuildProject(): XdProject {
        // The state, priority and type prototypes are read before the base build and the values
        // are discarded, so these accesses are kept only for their effect.
        issueState.prototype
        issuePriority.prototype
        issueType.prototype
        val xdProject = super.buildProject()
        xdProject.isDemo = true

        autoAttachHandler.attach(xdProject)
        workflowProvider.attachAutoAttachedWorkflows(xdProject)

        // Logs a server statistics event through the provider registered as the bean
        // "fromDemoProjectTemplate".
        statisticsService.logServerEvent(ServiceLocator.getBean("fromDemoProjectTemplate") as StatisticsProvider)

        // Must run before createIssues, which reads the estimation field and adds work item types
        // through xdProject.timeTrackingSettings.
        initTimeTracking(xdProject)
        val issues = createIssues(xdProject)
        // Persists the seeded issues before the reports are created.
        flush()
        val timeSheetReport = createReports(xdProject)
        // The reports must be flushed here because the dashboard is created with the time sheet
        // report's xdId.
        flush()
        val demoDashboard = defaultDashboardService.createDemoProjectDashboard(
                localizer.localizedMsg("demo.dashboard_name", xdProject.shortName),
                xdProject,
                timeSheetReport.xdId
        )
        demoDashboard.demoProject = xdProject
        // Issue 16's description carries placeholders that only now have values; the dashboard is
        // substituted by its xdId and the time report by its entityId. The board placeholders were
        // already replaced when the issue was created.
        issues[16]?.let {
            it.description = it.description
                    ?.replace("\$dashboardId", demoDashboard.xdId)
                    ?.replace("\$timeReportId", timeSheetReport.entityId.toString())
        }
        flush()
        // Runs after the last flush so the assigned update times are final.
        reorderIssues(issues)
        return xdProject
    }

    /**
     * Takes the listener's current time as a base and gives each listed issue the next value. With
     * base T, issue 15 gets T, issue 14 gets T+1, and so on until issue 1 gets T+18, the latest.
     * Missing keys are dropped by filterNotNull and do not use up a value.
     */
    private fun reorderIssues(issues: MutableMap<Int, XdIssue>) {
        var updatedTime = (ServiceLocator.getBean("eventIssueListener") as IEventIssueListener).currentTime
        // consecutive update times make the issues appear in this order
        listOf(
                issues[15], issues[14], issues[13], issues[12], issues[2], issues[9], issues[7], issues[6], issues[8], issues[5],
                issues[10], issues[19], issues[18], issues[11], issues[3], issues[16], issues[17], issues[4], issues[1]
        ).filterNotNull().forEach { issue -> issue.updated = updatedTime++ }
    }

    /**
     * Returns the issues keyed 1 to 19. doBuildProject and reorderIssues look issues up by these
     * numbers, so the keys must stay stable.
     */
    private fun createIssues(xdProject: XdProject): MutableMap<Int, XdIssue> {
        val estimationField = xdProject.timeTrackingSettings.estimate
        // The safe cast yields null when the project has no subsystem field or when it is not
        // bundle-based; every subsystem step below is then skipped.
        val subsystemField = issueSubsystem.getProjectField(xdProject) as? XdBundleProjectCustomField
        val issueSubsystem = localizer.localizedMsg("demo.subsystems.issues")
        val setupSubsystem = localizer.localizedMsg("demo.subsystems.setup")
        val migrationSubsystem = localizer.localizedMsg("demo.subsystems.migration")
        if (subsystemField != null) {
            // When the current bundle is used as a field default, it is copied under a unique name
            // and the project field is moved to the copy without updating issues. The three demo
            // elements are then added to the copy and not to the shared bundle.
            if (subsystemField.bundle.fieldDefaultUsages.isNotEmpty) {
                val newBundle = subsystemField.bundle.createCopy(XdBundle.generateUniqueBundleName(subsystemField.bundle.name))
                subsystemField.moveToBundleDoNotUpdateIssues(newBundle as XdFieldBundle<*>)
            }
            // findOrCreateElement reuses elements that already exist, so a name that is already
            // there is not duplicated.
            subsystemField.bundle.findOrCreateElement(issueSubsystem)
            subsystemField.bundle.findOrCreateElement(setupSubsystem)
            subsystemField.bundle.findOrCreateElement(migrationSubsystem)
        }

        // Takes the first group matching AllUsersGroupRef false and AddNewUserRef true. When there
        // is none, issues 6, 12 and 16 get no permitted group.
        val registeredUsers = XdUserGroup.query(
                (AllUsersGroupRef eq false) and (AddNewUserRef eq true)
        ).firstOrNull()

        // The scrum board is null unless the state prototype is single-bundle. In that case sprint
        // is null too, and every sprint?.addIssue call below does nothing.
        val scrum = createScrumAgile(xdProject)?.apply { demo = true }
        // Adds a sprint with the board's default sprint name and then uses the first sprint of the
        // board.
        val sprint = scrum?.apply {
            this.newSprint(this.defaultSprintName)
        }?.sprints?.first()
        // The sprint runs from now for one week.
        sprint?.setInterval(System.currentTimeMillis(), DateTime.now().plusWeeks(1).millis)

        // The overview board needs the subsystem field for its swimlanes, so it is only attempted
        // when that field exists.
        val kanban = subsystemField?.let { createOverviewAgile(xdProject, it) }?.apply { demo = true }

        val investigationWorkType = createWorkType(xdProject, "demo.investigation")
        val implementationWorkType = createWorkType(xdProject, "demo.implementation")
        // getTag returns null when the logged-in user already has a tag with that localized name;
        // issues 15 and 16 are then left untagged.
        val issueToTagForProductivity = getTag("demo.productivity", 24)
        val issueToTagForTips = getTag("demo.tip", 19)

        val result = HashMap<Int, XdIssue>()

        // Issue 1 is estimated at 2h and gets work items of 1h, 1h and 30m dated two, one and one
        // days back. That makes 2h30m spent against a 2h estimate.
        result[1] = createIssue(xdProject, "issue1").apply {
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.SHOW_STOPPER)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issueState, IssueStateSuppliedField.States.FIXED)
            sprint?.addIssue(this)
            estimationField?.setValueString(this, "2h")
            createWorkItem(2, Period().withHours(1), investigationWorkType, "issue1.work1")
            createWorkItem(1, Period().withHours(1), implementationWorkType, "issue1.work2")
            createWorkItem(1, Period().withMinutes(30), investigationWorkType, "issue1.work3")
            XdIssueComment.new(localizer.localizedMsg("issue1.comment1"), this, loggedInUser, false).usesMarkdown = true
        }
        result[2] = createIssue(xdProject, "issue2").apply {
            setField(issueType, IssueTypeSuppliedField.Types.FEATURE)
            sprint?.addIssue(this)
        }
        result[3] = createIssue(xdProject, "issue3").apply {
            setField(issueType, IssueTypeSuppliedField.Types.FEATURE)
            sprint?.addIssue(this)
            createWorkItem(0, Period().withHours(8), implementationWorkType, "issue3.work1")
        }
        result[4] = createIssue(xdProject, "issue4").apply {
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issueState, IssueStateSuppliedField.States.IN_PROGRESS)
            sprint?.addIssue(this)
            estimationField?.setValueString(this, "1d")
        }
        result[5] = createIssue(xdProject, "issue5").apply {
            setField(issueType, IssueTypeSuppliedField.Types.FEATURE)
            setField(issueState, IssueStateSuppliedField.States.IN_PROGRESS)
            sprint?.addIssue(this)
        }
        // Issue 5 becomes the parent of issues 6, 7 and 8.
        val issueToHaveSubtasks = result[5]!!
        result[6] = createIssue(xdProject, "issue6").apply {
            setParent(issueToHaveSubtasks, this)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            registeredUsers?.let {
                permittedGroup.add(it)
            }
            subsystemField?.setValueString(this, setupSubsystem)
            sprint?.addIssue(this)
        }
        result[7] = createIssue(xdProject, "issue7").apply {
            setParent(issueToHaveSubtasks, this)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.MAJOR)
            subsystemField?.setValueString(this, setupSubsystem)
            sprint?.addIssue(this)
        }
        result[8] = createIssue(xdProject, "issue8").apply {
            setParent(issueToHaveSubtasks, this)
            setField(issueState, IssueStateSuppliedField.States.FIXED)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.CRITICAL)
            subsystemField?.setValueString(this, setupSubsystem)
            sprint?.addIssue(this)
            estimationField?.setValueString(this, "6h")
            createWorkItem(1, Period().withHours(2), investigationWorkType, "issue8.work1")
            createWorkItem(0, Period().withHours(3).withMinutes(30), implementationWorkType, "issue8.work2")
        }
        // Issue 6, itself a subtask of 5, becomes the parent of issue 9, which gives a two-level
        // hierarchy.
        val errorInIssueText = result[6]!!
        result[9] = createIssue(xdProject, "issue9").apply {
            setParent(errorInIssueText, this)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            subsystemField?.setValueString(this, setupSubsystem)
        }
        // Issue 3 becomes the parent of issues 10 and 11, and later of 18 and 19.
        val issueToAddSubtasks = result[3]!!
        result[10] = createIssue(xdProject, "issue10").apply {
            setParent(issueToAddSubtasks, this)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            subsystemField?.setValueString(this, setupSubsystem)
            sprint?.addIssue(this)
        }
        result[11] = createIssue(xdProject, "issue11").apply {
            setParent(issueToAddSubtasks, this)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.MAJOR)
            subsystemField?.setValueString(this, migrationSubsystem)
            sprint?.addIssue(this)
        }
        // Issue 2 becomes the parent of issues 12, 15, 16 and 17. Issue 12 in turn is the parent
        // of 13 and 14.
        val issueToChangeBackground = result[2]!!
        result[12] = createIssue(xdProject, "issue12").apply {
            setParent(issueToChangeBackground, this)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.MAJOR)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            registeredUsers?.let {
                permittedGroup.add(it)
            }
            subsystemField?.setValueString(this, issueSubsystem)
            sprint?.addIssue(this)
        }
        result[13] = createIssue(xdProject, "issue13").apply {
            setParent(result[12]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            subsystemField?.setValueString(this, issueSubsystem)
            addAttachments(this)
        }
        result[14] = createIssue(xdProject, "issue14").apply {
            setParent(result[12]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            subsystemField?.setValueString(this, issueSubsystem)
        }
        result[15] = createIssue(xdProject, "issue15").apply {
            setParent(result[2]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.MAJOR)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            subsystemField?.setValueString(this, issueSubsystem)
            sprint?.addIssue(this)
            issueToTagForProductivity?.tagIssue(this)
            issueToTagForTips?.tagIssue(this)
        }
        // The "issue16" texts are used only when both boards exist; otherwise "issue16b" is used.
        // A missing board's placeholder is replaced with an empty string.
        val issueTextId = if (scrum != null && kanban != null) "issue16" else "issue16b"
        result[16] = createIssue(xdProject, issueTextId).apply {
            description = description
                    ?.replace("\$kanbanId", kanban?.entityId?.toString() ?: "")
                    ?.replace("\$scrumId", scrum?.entityId?.toString() ?: "")
            setParent(result[2]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            subsystemField?.setValueString(this, issueSubsystem)
            registeredUsers?.let {
                permittedGroup.add(it)
            }
            sprint?.addIssue(this)
            issueToTagForProductivity?.tagIssue(this)
            issueToTagForTips?.tagIssue(this)
        }
        result[17] = createIssue(xdProject, "issue17").apply {
            setParent(result[2]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.CRITICAL)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            subsystemField?.setValueString(this, issueSubsystem)
            sprint?.addIssue(this)
        }
        result[18] = createIssue(xdProject, "issue18").apply {
            setParent(result[3]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.MAJOR)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            subsystemField?.setValueString(this, setupSubsystem)
            sprint?.addIssue(this)
        }
        result[19] = createIssue(xdProject, "issue19").apply {
            setParent(result[3]!!, this)
            setField(issueType, IssueTypeSuppliedField.Types.TASK)
            setField(issuePriority, IssuePrioritySuppliedField.Priorities.NORMAL)
            setField(issueState, IssueStateSuppliedField.States.OPEN)
            subsystemField?.setValueString(this, setupSubsystem)
            sprint?.addIssue(this)
        }
        return result
    }

    /**
     * Reuses a work item type whose name equals the localized message and adds it to the project's
     * time tracking settings. Otherwise a new type is built from WorkTypeSetup for this project.
     */
    private fun createWorkType(project: XdProject, key: String) =
            localizer.localizedMsg(key).let { typeName ->
                XdWorkItemType.query(WorkTypeNameRef eq typeName).firstOrNull()?.let {
                    project.timeTrackingSettings.workItemTypes.add(it)
                    it
                } ?: XdWorkItemType.new(WorkTypeSetup(typeName, project))
            }

    /**
     * Creates a work item by the logged-in user, dated minusDays before the current time. With 0
     * it is dated now.
     */
    private fun XdIssue.createWorkItem(minusDays: Int, duration: Period, type: XdWorkItemType, key: String) {
        XdIssueWorkItem.new(this, loggedInUser, DateTime().minusDays(minusDays).millis, WorkItemSetup(duration, type, key))
    }

    /**
     * Returns null unless the state prototype is single-bundle. The explicit query limits the
     * board to Task issues. Columns are Submitted and Open merged, In Progress with a WIP limit of
     * 2, and Fixed, all named by their default-locale presentation, the same form setField writes.
     * Swimlanes follow the subsystem field and cards are colored by priority.
     */
    private fun createOverviewAgile(xdProject: XdProject, subsystemField: XdBundleProjectCustomField): XdAgile? =
            issueState.prototype.takeIf { it.type is SingleBundleFieldType }?.let { statePrototype ->
                val query = queryBuilderProvider.createBuilder()
                        .appendPositive(issueType.prototype.presentation, IssueTypeSuppliedField.Types.TASK.presentation())
                        .toQuery()
                AgileBoardBuilder()
                        .withName(localizer.localizedMsg("demo.overview_board_name", xdProject.name))
                        .withProject(xdProject)
                        .withCreator(loggedInUser)
                        .withColumnsPrototype(statePrototype)
                        .withVisibleFor(AgileAccessSettings(true))
                        .withUpdatableBy(AgileAccessSettings(true))
                        .withColumns(listOf(
                                BuilderColumn(listOf(
                                        IssueStateSuppliedField.States.SUBMITTED.presentation(ILocalizer.DEFAULT_LOCALE),
                                        IssueStateSuppliedField.States.OPEN.presentation(ILocalizer.DEFAULT_LOCALE)
                                )),
                                BuilderColumn(IssueStateSuppliedField.States.IN_PROGRESS.presentation(ILocalizer.DEFAULT_LOCALE), wipLimit = 2),
                                BuilderColumn(IssueStateSuppliedField.States.FIXED.presentation(ILocalizer.DEFAULT_LOCALE))
                        )).withSwimlaneSettings(
                                XdAttributeBasedSwimlaneSettings.new(OverviewAgileSetup(subsystemField))
                        )
                        .withColorCoding(issuePriority.prototype)
                        .withSprintOptions(false, true)
                        .withExplicitQuery(query)
                        .build().also {
                            // Set on the built board, after build() returns.
                            it.hideSubtasksOfCards = true
                        }
            }

    /**
     * Like the overview board, but without an explicit query or WIP limit. The swimlanes are based
     * on issues through the local withSwimlaneSettings() extension below, and the board is null
     * when the state prototype is not single-bundle.
     */
    private fun createScrumAgile(xdProject: XdProject): XdAgile? {
        val statePrototype = issueState.prototype.takeIf { it.type is SingleBundleFieldType } ?: return null

        return AgileBoardBuilder()
                .withName(localizer.localizedMsg("demo.sprints_board_name", xdProject.name))
                .withProject(xdProject)
                .withCreator(loggedInUser)
                .withVisibleFor(AgileAccessSettings(true))
                .withUpdatableBy(AgileAccessSettings(true))
                .withColumnsPrototype(statePrototype)
                .withColumns(listOf(
                        BuilderColumn(listOf(
                                IssueStateSuppliedField.States.SUBMITTED.presentation(ILocalizer.DEFAULT_LOCALE),
                                IssueStateSuppliedField.States.OPEN.presentation(ILocalizer.DEFAULT_LOCALE)
                        )),
                        BuilderColumn(IssueStateSuppliedField.States.IN_PROGRESS.presentation(ILocalizer.DEFAULT_LOCALE)),
                        BuilderColumn(IssueStateSuppliedField.States.FIXED.presentation(ILocalizer.DEFAULT_LOCALE))
                )).withSwimlaneSettings().withColorCoding(issuePriority.prototype).build()
    }

    /**
     * Leaves the builder unchanged, with no swimlanes, when the issue type prototype is not
     * bundle-typed; otherwise it passes the built settings to the builder's one-argument
     * withSwimlaneSettings.
     */
    private fun AgileBoardBuilder.withSwimlaneSettings(): AgileBoardBuilder {
        val issueTypePrototype = issueType.prototype.takeIf {
            it.type is BundleCustomFieldType
        } ?: return this
        return this.withSwimlaneSettings(XdIssueBasedSwimlaneSettings.new(DemoProjectBuilderWithSwimlaneSettingsLambda(issueTypePrototype)))
    }

    /**
     * Adds priority color coding only when the given prototype is bundle-typed; otherwise it
     * returns the builder unchanged.
     */
    private fun AgileBoardBuilder.withColorCoding(cfp: XdCustomFieldPrototype): AgileBoardBuilder =
            cfp.takeIf { it.type is BundleCustomFieldType }?.let {
                this.withColorCoding(
                        XdFieldBasedColorCoding.new(DemoProjectBuilderWithColorCodingLambda(it))
                )
            } ?: this

    /**
     * Loads two bundled PNG resources and turns them into attachments with the small and big
     * setups. Both are then added to the issue, small first.
     */
    private fun addAttachments(xdIssue: XdIssue) {
        javaClass.getResourceAsStream("/jetbrains/youtrack/project/DSGN-9018_ads_banners_YouTrack_Generic_800x600.png").let {
            XdIssueAttachment.new(it, SmallAttachmentSetup)
        }.let {
            javaClass.getResourceAsStream("/jetbrains/youtrack/project/DSGN-9018_ads_banners_YouTrack_Generic_Instagram_post_1080x1080.png").let { big ->
                XdIssueAttachment.new(big, BigAttachmentSetup)
            }.let { big ->
                xdIssue.addAttachment(it)
                xdIssue.addAttachment(big)
            }
        }
    }

    /**
     * The prefix selects the texts used for the issue, such as "issue1" or "issue16b". The issue
     * is reported by the logged-in user, and resetNumberInProject is called right after creation.
     */
    private fun createIssue(xdProject: XdProject, prefix: String): XdIssue =
            XdIssue.new(loggedInUser, xdProject, false, IssueSetup(prefix, xdProject)).apply {
                resetNumberInProject()
            }

    /**
     * Makes the second issue a subtask of the first. When there is no subtask link type, nothing
     * is linked and the issue stays top-level.
     */
    private fun setParent(parent: XdIssue, issue: XdIssue) {
        issueLinkTypeAux.subtask?.link(parent, issue)
    }

    /**
     * Returns a new tag only when the logged-in user has no tag with that localized name. idx is
     * passed through to the tag setup unchanged.
     */
    private fun getTag(key: String, idx: Int): XdIssueTag? =
            localizer.localizedMsg(key).let { tagName ->
                if (loggedInUser.tags.query(TagNameRef eq tagName).isNotEmpty) {
                    null
                } else {
                    XdIssueTag.new(DemoProjectBuilderGetTagLambda(tagName, idx))
                }
            }

    /**
     * Writes the value's default-locale presentation. It is skipped without error when the project
     * lacks the field or canSetValueString rejects the value.
     */
    private fun XdIssue.setField(suppliedField: SuppliedField, value: TranslatableEnum) {
        suppliedField.getProjectField(project)?.let {
            val v = value.presentation(ILocalizer.DEFAULT_LOCALE)

            if (it.canSetValueString(v)) {
                it.setValueString(this, v)
            }
        }
    }

    /**
     * Creates three reports; the flat distribution report is built on the subsystem prototype.
     * Only the time sheet report is returned, because the dashboard and issue 16 need its ids.
     */
    private fun createReports(xdProject: XdProject): XdTimeSheetReport {
        XdFlatDistributionReport.new(FlatReportSetup(xdProject, issueSubsystem.prototype))

        XdTimeReport.new(TimeReportSetup(xdProject))

        return XdTimeSheetReport.new(TimeSheetReportSetup(xdProject))
    }

    /**
     * Enables time tracking and wires up the estimate and spent time fields. Either may end up
     * null when getPeriodField finds a clash.
     */
    private fun initTimeTracking(xdProject: XdProject) {
        XdTimeTrackingSettings.new(xdProject) {
            enabled = true
            estimate = getPeriodField(xdProject, "youtrack.timetracking.estimation")
            spentTime = getPeriodField(xdProject, "youtrack.timetracking.spent_time")
        }
    }

    /**
     * Resolves the localized field name and falls back to the default message when the localized
     * one contains ":". A prototype of that name already used in the project is reused if it is
     * period-typed. If it has another type, null is returned and that time tracking field stays
     * unset. Otherwise a period prototype is found or created, and its project field is returned
     * when it is a period field.
     */
    private fun getPeriodField(xdProject: XdProject, key: String): XdPeriodProjectCustomField? {
        val fieldName = localizer.localizedMsg(key).let {
            if (it.contains(":")) {
                localizer.getDefaultMsg(key)
            } else it
        }
        val fieldWithSameName = XdCustomFieldPrototype.findPrototypeUsedInProject(fieldName, xdProject)
        val prototype = when {
            fieldWithSameName?.type == periodFieldType -> fieldWithSameName
            fieldWithSameName != null -> return null
            else -> periodFieldType.findOrCreatePrototype(fieldName)
        }
        return periodFieldType.getProjectCustomField(xdProject, prototype) as? XdPeriodProjectCustomField
    }
}
