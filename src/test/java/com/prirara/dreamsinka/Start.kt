package com.prirara.dreamsinka

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start: the server stand-in, then the launcher activity; prints the titles the grid shows. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = AppTest.startServer()
        val grid = AppTest.launch().get().findViewById<RecyclerView>(R.id.mRecyclerView_view)!!
        // Waits for the first page; prints only children laid out on screen.
        AppTest.idleUntil { grid.adapter!!.itemCount > 0 }
        for (i in 0 until grid.childCount) println((grid.getChildAt(i) as TextView).text)
        // Stopped so the port is free for the next test.
        server.stop(0)
    }
}
