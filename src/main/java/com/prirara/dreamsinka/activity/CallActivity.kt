/*
 * Shows the video booked in the "EMP" extra as an incoming call: it parses the JSON into a
 * VideoModel, shows the caller's name and plays a looping ring. Tapping the name stops the ring,
 * clears the name and streams the video's URL in the VideoView.
 */
package com.prirara.dreamsinka.activity

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.VideoView
import com.google.gson.Gson
import com.prirara.dreamsinka.R
import com.prirara.dreamsinka.base.BaseActivitySwip
import com.prirara.dreamsinka.base.BasePresenter
import com.prirara.dreamsinka.model.VideoModel

/** The call booked from a video: rings until a tap answers it or a swipe dismisses it. */
class CallActivity : BaseActivitySwip<BasePresenter<Any>>() {
    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        val video = Gson().fromJson(intent.getStringExtra("EMP"), VideoModel::class.java)
        val caller = findViewById<TextView>(R.id.caller)!!
        caller.text = video.name
        playBeep("ring.wav")
        // The ring repeats until it is stopped. If playBeep left no player, this line does
        // nothing.
        mPlayer?.isLooping = true
        caller.setOnClickListener {
            stopSound()
            caller.text = null
            findViewById<VideoView>(R.id.video)!!.apply { setVideoURI(Uri.parse(video.url)) }.start()
        }
    }

    override fun onNetworkChange(isConnected: Boolean) {
        if (!isConnected) showToast(R.string.lost_connection)
    }

    /**
     * Stops the ring before closing, so the looped sound does not outlive the screen.
     */
    override fun finish() {
        stopSound()
        super.finish()
    }
}
