package com.prirara.dreamsinka.Utils

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper

object AestheticDialog {
    /** Shows the title and message in a dark or light dialog that closes itself after duration ms. */
    @JvmStatic
    fun showFlashDialog(
        isDark: Boolean, gravity: Int, activity: Activity, title: String, message: String,
        style: String, duration: Int
    ) {
        // Only isDark picks the theme; the dialog shows title and message.
        val theme = if (isDark) android.R.style.Theme_DeviceDefault_Dialog_Alert
        else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        val dialog = AlertDialog.Builder(activity, theme).setTitle(title).setMessage(message).show()
        // Dismissed on the main thread after duration ms; zero or negative dismisses on the next
        // loop pass.
        Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, duration.toLong())
    }
}
