// Stand-in for the Survicate SDK's user trait (see ../Survicate.kt).
package com.survicate.surveys.traits

open class UserTrait(val key: String, val value: String?) {
    class UserId(id: String?) : UserTrait("user_id", id)
    class FirstName(name: String?) : UserTrait("first_name", name)
}
