/*
 * Hosts the answer sheet dialog for one doubt and supplies it with an image from the device. An
 * ImageEvent on EventBus opens the system picker. The chosen image is stored in Prefs under
 * "UploadedImage" as a base64 JPEG data URI and posted as a BitmapEvent. An AllDoubtsEvent closes
 * the activity. The subscriptions are active only between onStart and onStop.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.parent.doubts.answerdoubt.answersheet.AnswerSheetFragment
import com.talnenia.connect.ui.showTitleScreen
import com.talnenia.connect.utils.events.AllDoubtsEvent
import com.talnenia.connect.utils.events.BitmapEvent
import com.talnenia.connect.utils.events.ImageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.ByteArrayOutputStream

class AnswerDoubtActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title view stays behind the dialog, and tapping it reopens the sheet after the sheet
        // has been dismissed.
        showTitleScreen("Answer doubt\n\nTap to write your answer").setOnClickListener { showAnswerSheet() }
        // Only a fresh start clears the stored image and opens the sheet. After recreation, the
        // fragment manager restores the dialog itself.
        if (savedInstanceState == null) {
            Prefs.remove("UploadedImage")
            showAnswerSheet()
        }
    }

    private fun showAnswerSheet() =
        AnswerSheetFragment().newInstance(intent.getStringExtra("doubtId") ?: "").show(supportFragmentManager, "answer")

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageEvent(event: ImageEvent) = pickImage()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAllDoubtsEvent(event: AllDoubtsEvent) = finish()

    private fun pickImage() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a permission result with request code 1 whose first grant is PERMISSION_GRANTED
        // goes on to the picker.
        if (requestCode == 1 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) pickImage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || uri == null) return
        // If the stream cannot be opened or the bytes do not decode, nothing is stored or posted.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        val out = ByteArrayOutputStream()
        // Quality 70 out of 100 trades detail for size. NO_WRAP keeps the base64 free of line
        // breaks inside the data URI.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
        Prefs.putString("UploadedImage", "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
        EventBus.getDefault().post(BitmapEvent(bitmap))
    }

    private companion object {
        const val PICK_IMAGE = 2
    }
}
