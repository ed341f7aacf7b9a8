// Stand-in for the host server's transactions over the in-memory store, which writes through at once.
package jetbrains.youtrack.core

fun <T> transactional(block: () -> T): T = block()

fun flush() {}
