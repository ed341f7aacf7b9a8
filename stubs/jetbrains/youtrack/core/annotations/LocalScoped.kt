// Stand-in for the host server's annotation of beans that live in one server node.
package jetbrains.youtrack.core.annotations

annotation class LocalScoped
