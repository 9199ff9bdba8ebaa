/*
 * Nested response for a batch's students: each User wraps a Users record with a name, a phone and
 * that person's organisation memberships.
 */
package com.talnenia.connect.admin.model.batch

data class RespStudentsInBatch(val users: List<User?>? = null) {
    data class User(val id: String? = null, val users: Users? = null)

    data class Users(
        val name: String? = null,
        val phone: String? = null,
        val organisations: List<Organisation?>? = null
    )

    /**
     * Each membership names an organisation and two nullable flags, active and self-registered.
     */
    data class Organisation(
        val orgId: String? = null,
        val active: Boolean? = null,
        val isSelfRegistered: Boolean? = null
    )
}
