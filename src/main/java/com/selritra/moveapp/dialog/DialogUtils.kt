/*
 * Builds the ad dialog: Builder collects an image URL and optional confirm and cancel listeners,
 * and create inflates dialog_ad, loads the image with glideWithBig and hands the dialog to the
 * listener of whichever button is tapped. The buttons do not dismiss the dialog; a listener that
 * wants it closed calls dismiss on the dialog it receives.
 */
package com.selritra.moveapp.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.selritra.moveapp.R
import com.selritra.moveapp.img.glideWithBig

class DialogUtils {

    interface OnCancelListener {
        fun onClick(dialog: Dialog)
    }

    interface OnConfirmListener {
        fun onClick(dialog: Dialog)
    }

    class Builder(private val context: Context) {
        /**
         * Starts empty; create passes whatever was last given to setContent.
         */
        private var imageUrl = ""
        private var cancelListener: OnCancelListener? = null
        private var confirmListener: OnConfirmListener? = null

        fun setContent(imageUrl: String): Builder {
            this.imageUrl = imageUrl
            return this
        }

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
            // Called before setContentView, as window features must be requested before content is
            // added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null)
            glideWithBig(imageUrl, view.findViewById<ImageView>(R.id.dialog_img))
            view.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener {
                confirmListener?.onClick(dialog)
            }
            view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                cancelListener?.onClick(dialog)
            }
            dialog.setContentView(view)
            return dialog
        }
    }
}
