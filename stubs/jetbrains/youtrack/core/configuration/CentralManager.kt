// Stand-in for the host server's configuration: the version of the running application.
package jetbrains.youtrack.core.configuration

class CentralManager {
    val applicationVersion = "2026.3"
}

val centralManager = CentralManager()
