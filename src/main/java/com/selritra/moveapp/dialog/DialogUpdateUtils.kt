/*
 * Builds the update prompt: Builder takes the update model and optional confirm and cancel
 * listeners, and create inflates dialog_update, shows the version name and content, and routes
 * each button to its listener with the dialog. The buttons do not dismiss the dialog themselves; a
 * listener gets the dialog so it can.
 */
package com.selritra.moveapp.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.selritra.moveapp.R
import com.selritra.moveapp.model.UpDateModel

class DialogUpdateUtils {

    interface OnCancelListener {
        fun onClick(dialog: Dialog)
    }

    interface OnConfirmListener {
        fun onClick(dialog: Dialog)
    }

    class Builder(private val context: Context, private val model: UpDateModel) {
        private var cancelListener: OnCancelListener? = null
        private var confirmListener: OnConfirmListener? = null

        fun setOnCancelListener(listener: OnCancelListener): Builder {
            cancelListener = listener
            return this
        }

        fun setOnConfirmListener(listener: OnConfirmListener): Builder {
            confirmListener = listener
            return this
        }

        fun create(): Dialog {
            val dialog = Dialog(context)
            // Must come before setContentView, since window features cannot be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)
            view.findViewById<TextView>(R.id.update_version).text = model.versionName
            view.findViewById<TextView>(R.id.update_content).text = model.content
            // With no confirm listener set, this tap does nothing.
            view.findViewById<TextView>(R.id.update_confirm).setOnClickListener {
                confirmListener?.onClick(dialog)
            }
            view.findViewById<TextView>(R.id.update_cancel).setOnClickListener {
                cancelListener?.onClick(dialog)
            }
            dialog.setContentView(view)
            return dialog
        }
    }
}
