// Stand-in for the host server's users and groups, kept in the in-memory store.
package jetbrains.youtrack.core.persistent.user

import kotlinx.dnq.XdEntity
import kotlinx.dnq.XdEntityType

class XdUser : XdEntity() {
    var login = ""

    companion object : XdEntityType<XdUser>(::XdUser)
}

class XdUserGroup : XdEntity() {
    var name = ""
    var allUsersGroup = false
    var addNewUser = false

    companion object : XdEntityType<XdUserGroup>(::XdUserGroup)
}
