// Stand-in for the host server's project templates and the builder that creates a project.
package jetbrains.charisma.persistent.project

import jetbrains.youtrack.core.persistent.issue.XdProject

abstract class ProjectBuilder {
    private var name = ""
    private var shortName = ""

    fun withName(name: String) = apply { this.name = name }

    fun withShortName(shortName: String) = apply { this.shortName = shortName }

    abstract fun createCopy(): ProjectBuilder

    protected fun copyFrom(other: ProjectBuilder) {
        name = other.name
        shortName = other.shortName
    }

    open fun buildProject(): XdProject = XdProject.new {
        name = this@ProjectBuilder.name
        shortName = this@ProjectBuilder.shortName
    }
}

interface ProjectTemplate {
    fun matches(name: String): Boolean
    val projectBuilder: ProjectBuilder
    val name: String
    val templateId: String
    val description: String
    val ordinal: Int
}
