/*
 * Asks the user in a dialog for external-storage write permission. Yes starts the runtime request
 * and no shows a message through Utils. After showing, it restyles the title and message text.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.comity.connect.R

class AlertDialogHelper constructor(private val utils: Utils) {

    fun showDialog(context: AppCompatActivity) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Permission Required")
            .setMessage(R.string.permission_message)
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ ->
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Request code 1 is passed back to the activity's onRequestPermissionsResult,
                // which has to match it to handle this answer.
                ActivityCompat.requestPermissions(context, permissions, 1)
            }
            .setNegativeButton(
                android.R.string.no
            ) { _, _ -> utils.showMessage("Permission is required to upload picture") }
        val dialog = builder.show()
        // These lookups only succeed after show() has built the dialog's views.
        val messageView = dialog.findViewById<TextView>(android.R.id.message)
        val titleView = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
        // If either view is missing, none of the color or font changes are applied.
        if (messageView != null && titleView != null) {
            messageView.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            messageView.typeface = utils.getRegularFont()
            titleView.typeface = utils.getRegularFont()
        }
    }
}
