/*
 * Starts an activity for the given class, copying the optional extras.
 */
package com.talnenia.connect.data.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class RouteManager {
    fun startRoute(context: Context, bundle: Bundle?, cls: Class<*>) {
        val intent = Intent(context, cls)
        if (bundle != null) intent.putExtras(bundle)
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
