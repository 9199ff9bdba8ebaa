/*
 * Starts the activity named by className inside this app's package. It copies the bundle extras
 * when a bundle is given, and adds NEW_TASK when the context is not an Activity.
 */
package com.talnenia.connect.utils.featuremodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object ModuleNavigationHelper {
    fun installAndLaunchModule(context: Context, module: String, className: String, bundle: Bundle? = null) {
        val intent = Intent().setClassName(context, className)
        if (bundle != null) intent.putExtras(bundle)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
