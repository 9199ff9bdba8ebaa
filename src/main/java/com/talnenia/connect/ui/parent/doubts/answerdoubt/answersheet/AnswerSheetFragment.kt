/*
 * A bottom sheet where the user writes an answer to a doubt, attaches an image and submits it.
 * Tapping add image posts an ImageEvent when permission is granted, or shows a dialog otherwise; a
 * BitmapEvent received later fills the preview. On submit, the text, the image value saved in
 * Prefs and the doubt id from the arguments go to AskDoubtViewModel. Its response refreshes the
 * doubt lists and closes the sheet.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt.answersheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.comity.connect.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AllDoubtsEvent
import com.talnenia.connect.utils.events.BitmapEvent
import com.talnenia.connect.utils.events.ImageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AnswerSheetFragment : BottomSheetDialogFragment() {

    private lateinit var imageUrl : String
    private val utils : Utils by inject()
    private val alertDialogHelper: AlertDialogHelper by inject()
    private val uploadedImage = "UploadedImage"
    private val askDoubtViewModel: AskDoubtViewModel by inject()
    private val doubtId = "doubtId"


    override fun onStart() {
        super.onStart()
        // BitmapEvent is delivered only between this register and the matching unregister in
        // onStop, so a bitmap posted while the sheet is stopped is not shown.
        EventBus.getDefault().register(this)
    }


    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.submit_answer).typeface = utils.regularFont
        requireView().findViewById<EditText>(R.id.desc_edit_text).typeface = utils.regularFont
        requireView().findViewById<Button>(R.id.add_image).typeface = utils.regularFont

        requireView().findViewById<Button>(R.id.add_image).setOnClickListener {
            if (utils.checkPermission()) {
                EventBus.getDefault().post(ImageEvent())
            }else {
                alertDialogHelper.showDialog(activity as AppCompatActivity)
            }
        }

        // The observer is tied to the fragment itself. For each response it posts AllDoubtsEvent,
        // dismisses the sheet and then shows the message; a null message throws at the non-null
        // assertion.
        askDoubtViewModel.postAnswerResponse().observe(this, { message ->
            EventBus.getDefault().post(AllDoubtsEvent())
            dismiss()
            utils.showMessage(message!!)
        })

        requireView().findViewById<Button>(R.id.submit_answer).setOnClickListener { _ ->

            val params = HashMap<String, String>()
            params["solution"] = requireView().findViewById<EditText>(R.id.desc_edit_text).text.toString()
            // When nothing is stored under "UploadedImage", the empty-string default is sent, so
            // the image key is always present.
            params["image"] = Prefs.getString(uploadedImage, "")!!
            // requireArguments() throws unless the arguments were set, as newInstance does, under
            // the same "doubtId" key used for the request.
            params[doubtId] = requireArguments().getString(doubtId)!!
            askDoubtViewModel.postAnswerToDoubt(params)
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BitmapEvent) {
        requireView().findViewById<ImageView>(R.id.added_image).setImageBitmap(event.bitmap)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bottom_sheet_answer, container, false)
    }

    /**
     * This is called on an existing instance and returns a new fragment whose arguments hold the
     * id under "doubtId".
     */
    fun newInstance(id: String): AnswerSheetFragment {
        val f = AnswerSheetFragment()
        val bdl = Bundle()
        bdl.putString(doubtId, id)
        f.arguments = bdl
        return f
    }
}
