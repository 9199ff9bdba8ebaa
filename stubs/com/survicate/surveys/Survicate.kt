// Stand-in for the Survicate SDK, which Maven Central does not serve: records the traits the app hands it.
package com.survicate.surveys

import android.content.Context
import com.survicate.surveys.traits.UserTrait

object Survicate {
    val userTraits = mutableListOf<UserTrait>()

    @JvmStatic fun init(context: Context) {}
    @JvmStatic fun setUserTraits(traits: List<UserTrait>) { userTraits.clear(); userTraits += traits }
}
