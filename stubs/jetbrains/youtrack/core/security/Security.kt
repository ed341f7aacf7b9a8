// Stand-in for the host server's security: who the current user is.
package jetbrains.youtrack.core.security

import jetbrains.youtrack.core.persistent.user.XdUser

class PrincipalManager {
    var principal: XdUser? = null
        private set

    fun setTemporaryServerPrincipal(user: XdUser) {
        principal = user
    }

    fun unsetTemporaryServerPrincipal() {
        principal = null
    }
}

val principalManager = PrincipalManager()

val loggedInUser: XdUser get() = principalManager.principal ?: throw IllegalStateException("No user is logged in")
