/*
 * Edits an announcement text passed in under KEY_ANNOUNCEMENT. As the user types, a watcher strips
 * emoji, caps the length at MAX_INPUT_LENGTH, updates the count label and enables save only for
 * non-empty text. The watcher is registered before initInput, so the loaded text also passes
 * through it. On back, the current text is compared with the loaded text; an edit brings up a
 * confirm dialog. onValidated returns the current text to the caller as RESULT_OK.
 */
package com.velreren.live.push.ui.announcement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseActionbarActivity
import com.velreren.live.push.ui.utils.EmojiUtil
import com.velreren.live.push.ui.utils.ToastUtils
import com.velreren.live.push.ui.widget.SimpleConfirmDialog
import kotlin.math.max
import kotlin.math.min

class EditAnnouncementActivity : BaseActionbarActivity() {

    /**
     * These view references are looked up in onCreate and are null before it runs.
     */
    var edit_text_input: EditText? = null
    var text_view_input_count: TextView? = null
    var text_view_save: TextView? = null

    /**
     * The text the screen started with, later compared on back; set to "" when the extra is
     * missing or empty, so an untouched empty field counts as unchanged.
     */
    private var mInput: String? = null

    private fun initInput() {
        mInput = intent.getStringExtra(KEY_ANNOUNCEMENT)
        if (!TextUtils.isEmpty(mInput)) {
            edit_text_input?.setText(mInput)
            // Puts the cursor after the loaded text.
            edit_text_input?.let { editText ->
                editText.setSelection(editText.text?.length ?: 0)
            }
        } else
            mInput = ""
    }

    private fun showNeedSaveDialog() {
        val dialog = SimpleConfirmDialog.newInstance(getString(R.string.pu_text_save), getString(R.string.cancel), getString(R.string.pu_need_save_announcenment), object : SimpleConfirmDialog.OnConfirmListener {
            override fun ok() {

            }

            // Finishes without setResult, so the caller receives RESULT_CANCELED.
            override fun cancel() {
                finish()
            }

        })
        dialog.show(supportFragmentManager, "save dialog")
    }

    override fun onBackPressed() {
        // Example: started with "Hi"; if the field still reads "Hi", back closes normally, and if
        // it reads "Hi!", the dialog appears instead.
        if (mInput == edit_text_input?.text?.toString())
            super.onBackPressed()
        else
            showNeedSaveDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_layout_activity_edit_announcement)
        edit_text_input = findViewById(R.id.edit_text_input)
        text_view_input_count = findViewById(R.id.text_view_input_count)
        text_view_save = findViewById(R.id.text_view_save)
        setTitle(R.string.pu_live_announcement)
        edit_text_input?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    val inputString = s.toString()
                    // Read before any rewrite so the cursor can be placed back near where it was.
                    val cursorPosition = edit_text_input?.selectionStart ?: 0
                    val filtered = EmojiUtil.filterEmoji(inputString)
                    if (inputString != filtered) {
                        // Moves the cursor back by the change in length, e.g. 6 chars with the
                        // cursor at 6 filtered to 4 gives 4; a cursor at 1 gives max(0, -1) = 0,
                        // and the result is also clamped to the new length.
                        val newPosition = max(0, cursorPosition + filtered.length - inputString.length)
                        // setText fires this watcher again from inside this call with the filtered
                        // text.
                        edit_text_input?.setText(filtered)
                        edit_text_input?.setSelection(min(newPosition, filtered.length))
                    } else if (s.length > MAX_INPUT_LENGTH) {
                        // Deleting in place fires this watcher again, and that nested pass sets
                        // the count, so this pass returns; e.g. 260 chars are cut to 250 and the
                        // nested pass shows 250. The length cap is only checked when filtering
                        // changed nothing.
                        s.delete(MAX_INPUT_LENGTH, s.length)
                        return
                    }
                    val count = filtered.length
                    text_view_input_count?.text = count.toString()
                    // Save is enabled only when at least one character remains.
                    text_view_save?.isEnabled = count > 0
                }
            })
        }
        // Runs after the watcher is attached so the loaded text is filtered and counted.
        initInput()
        edit_text_input?.isEnabled = false
        text_view_save?.setOnClickListener {

        }
    }



    /**
     * Sends the current field text back under the same key that was used to pass it in, then
     * closes.
     */
    fun onValidated() {
        val resultIntent = Intent()
        resultIntent.putExtra(KEY_ANNOUNCEMENT, edit_text_input?.text?.toString())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun showMessage(message: String) {
        ToastUtils.showToast(this, message)
    }

    companion object {
        const val KEY_ANNOUNCEMENT = "key_announcement"
        const val MAX_INPUT_LENGTH = 250

        /**
         * Builds the launch intent carrying the starting text that initInput reads.
         */
        fun createEditAnnouncementIntent(context: Context, input: String): Intent {
            val intent = Intent(context, EditAnnouncementActivity::class.java)
            intent.putExtra(KEY_ANNOUNCEMENT, input)
            return intent
        }
    }
}
