// Stand-in for the host server's builder of agile boards.
package jetbrains.youtrack.agile.persistence.builder

import jetbrains.charisma.customfields.persistence.XdCustomFieldPrototype
import jetbrains.youtrack.agile.persistence.XdAgile
import jetbrains.youtrack.agile.persistence.color.XdFieldBasedColorCoding
import jetbrains.youtrack.agile.persistence.swimlane.XdSwimlaneSettings
import jetbrains.youtrack.core.persistent.issue.XdProject
import jetbrains.youtrack.core.persistent.user.XdUser

/** Who may see or change a board: everyone, or its owner alone. */
class AgileAccessSettings(val everyone: Boolean)

/** A board column for the given values of the columns field. */
class BuilderColumn(val values: List<String>, val wipLimit: Int? = null) {
    constructor(value: String, wipLimit: Int? = null) : this(listOf(value), wipLimit)
}

class AgileBoardBuilder {
    private val settings = mutableListOf<XdAgile.() -> Unit>()

    private fun with(setting: XdAgile.() -> Unit) = apply { settings += setting }

    fun withName(name: String) = with { this.name = name }
    fun withProject(project: XdProject) = with { projects.add(project) }
    fun withCreator(user: XdUser) = with { owner = user }
    fun withColumnsPrototype(prototype: XdCustomFieldPrototype) = with { columnsPrototype = prototype }
    fun withColumns(columns: List<BuilderColumn>) = with { this.columns = columns }
    fun withVisibleFor(access: AgileAccessSettings) = with { visibleFor = access }
    fun withUpdatableBy(access: AgileAccessSettings) = with { updatableBy = access }
    fun withSwimlaneSettings(swimlanes: XdSwimlaneSettings) = with { swimlaneSettings = swimlanes }
    fun withColorCoding(coding: XdFieldBasedColorCoding) = with { colorCoding = coding }
    fun withExplicitQuery(query: String) = with { this.query = query }

    fun withSprintOptions(sprintsEnabled: Boolean, addNewIssuesAutomatically: Boolean) = with {
        this.sprintsEnabled = sprintsEnabled
        this.addNewIssuesAutomatically = addNewIssuesAutomatically
    }

    fun build() = XdAgile.new { settings.forEach { it() } }
}
