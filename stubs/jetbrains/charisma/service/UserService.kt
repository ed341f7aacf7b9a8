// Stand-in for the host server's user service.
package jetbrains.charisma.service

import jetbrains.youtrack.core.persistent.user.XdUser

class UserService {
    fun getRoot() = XdUser.firstOrNull { it.login == "root" } ?: XdUser.new { login = "root" }
}

val userService = UserService()
