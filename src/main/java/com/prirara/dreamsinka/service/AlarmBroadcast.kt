package com.prirara.dreamsinka.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prirara.dreamsinka.activity.CallActivity

/** Opens the call screen for the video booked in "EMP". */
class AlarmBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // NEW_TASK is needed to start an activity from a receiver's context.
        context.startActivity(Intent(context, CallActivity::class.java)
            .putExtra("EMP", intent.getStringExtra("EMP")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
