/*
 * Runs the app end to end under Robolectric against StubServer. Each test gets a fresh server, a
 * launched MainActivity and its first page of 10 cells, and the server is stopped afterwards.
 * Fields are initialized in declaration order, so the server is listening before launch sends the
 * first request. Replies come from the network, so idleUntil alternates between idling the main
 * looper and sleeping until a condition holds.
 */
package com.prirara.dreamsinka

import StubServer
import android.app.AlarmManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirara.dreamsinka.activity.CallActivity
import com.prirara.dreamsinka.activity.MainActivity
import com.prirara.dreamsinka.base.BaseFragment
import com.prirara.dreamsinka.fragment.JennieFragment
import com.prirara.dreamsinka.model.StatusModel
import com.prirara.dreamsinka.presenter.MainPresenterImpl
import com.prirara.dreamsinka.service.AlarmBroadcast
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startServer()
    private val main = launch()
    private val grid = main.get().findViewById<RecyclerView>(R.id.mRecyclerView_view)!!
    private val swipe = main.get().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun firstPage() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Gives every media source a 1000 ms duration and no preparation delay, so the ring player
        // in CallActivity has media to play.
        idleUntil { grid.adapter!!.itemCount == 10 }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun startShowsPageZeroAndRefreshReplacesIt() {
        assertEquals("Jennie 1", title(0))
        refresh()
        // Refreshing must replace page 0, not append to it.
        assertEquals(10, grid.adapter!!.itemCount)
        val home = main.get().supportFragmentManager.fragments[0] as JennieFragment
        // A 404 reply is passed straight to showData to check that it leaves the shown page in
        // place.
        home.showData(StatusModel(404, listOf()))
        assertEquals(10, grid.adapter!!.itemCount)
        // mPresenter is protected, so reflection reads it through BaseFragment.
        val presenter = BaseFragment::class.java.getDeclaredField("mPresenter")
            .apply { isAccessible = true }.get(home) as MainPresenterImpl
        // Destroying the activity destroys the fragment, whose onDestroy must clear the
        // presenter's view.
        main.pause().stop().destroy()
        assertNull(presenter.mView)
    }

    @Test
    fun scrollingToTheEndLoadsPagesUntilTheServerHasNoMore() {
        // Scrolling far past the end reaches the last item, which triggers onLoadMore, and page 1
        // adds 10 more cells.
        grid.scrollBy(0, 10000)
        idleUntil { grid.adapter!!.itemCount == 20 }
        // The second load is expected to add one cell at once, for 21. The count must then return
        // to 20 after the stub answers the empty page 2 with status 404.
        grid.scrollBy(0, 10000)
        assertEquals(21, grid.adapter!!.itemCount)
        assertEquals("Jennie 20", title(grid.childCount - 1))
        idleUntil { grid.adapter!!.itemCount == 20 }
    }

    @Test
    fun withNoServerTheSpinnerStops() {
        server.stop(0)
        refresh()
    }

    @Test
    fun onlyAnOnlineVideoBooksACallWhichRingsUntilAnswered() {
        grid.getChildAt(2).performClick()
        // Cell 2 is offline, so the test expects a toast and no alarm.
        assertEquals("Not Online Now! come back again!", ShadowToast.getTextOfLatestToast())
        assertNull(alarms.nextScheduledAlarm)

        val before = System.currentTimeMillis()
        grid.getChildAt(0).performClick()
        val alarm = alarms.nextScheduledAlarm!!
        // The alarm must fall 9 to 10 s after the click, widened by the time the click took. If
        // the click took 50 ms, the allowed range is 9000..10050.
        assertTrue(alarm.triggerAtMs - before in 9000..10000 + System.currentTimeMillis() - before)
        assertEquals(99, shadowOf(alarm.operation).requestCode)
        val booked = shadowOf(alarm.operation).savedIntent
        assertTrue(booked.getStringExtra("EMP")!!.contains("\"name\":\"Jennie 1\""))
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Connecting call", dialog.title)
        assertEquals(app.getString(R.string.subconnect), dialog.message)

        // The receiver is called directly with the booked intent, and the activity it starts is
        // then built by hand.
        AlarmBroadcast().onReceive(app, booked)
        val call = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val caller = call.findViewById<TextView>(R.id.caller)!!
        assertEquals("Jennie 1", caller.text)
        val ring = shadowOf(call.mPlayer)
        assertEquals(State.STARTED, ring.state)
        // Answering must end the player and point the VideoView at the video's URL.
        caller.performClick()
        assertEquals(State.END, ring.state)
        assertEquals("http://localhost:8089/v/jennie1.mp4", shadowOf(call.findViewById<VideoView>(R.id.video)).videoURIString)
    }

    @Test
    fun callScreenResolvesFilesReportsALostConnectionAndIsDismissedByAHorizontalSwipe() {
        val intent = Intent(app, CallActivity::class.java).putExtra("EMP", """{"name":"Lisa 1","url":"u","on_video":true}""")
        val call = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        val ring = shadowOf(call.mPlayer)
        val content = Uri.parse("content://downloads/v/1")
        // Any query on this content URI returns one row whose column 0 is /sdcard/v.mp4.
        shadowOf(app.contentResolver).setCursor(content, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = "/sdcard/v.mp4"
            override fun close() {}
        })
        // The test expects null for a null Uri, the path itself for a bare path or a file: Uri,
        // and the cursor's string for a content Uri.
        assertNull(call.getRealFilePath(app, null))
        assertEquals(File("/sdcard/a.mp4"), call.getRealFilePath(app, Uri.parse("/sdcard/a.mp4")))
        assertEquals(File("/sdcard/b.mp4"), call.getRealFilePath(app, Uri.parse("file:///sdcard/b.mp4")))
        assertEquals(File("/sdcard/v.mp4"), call.getRealFilePath(app, content))

        // A broadcast saying there is no connectivity is expected to lead to the "Connection lost"
        // toast.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Connection lost" }
        // A vertical swipe must not finish the activity. A horizontal one must finish it and end
        // the ring.
        swipe(call, 0f, 300f)
        assertFalse(call.isFinishing)
        swipe(call, 300f, 0f)
        assertTrue(call.isFinishing)
        assertEquals(State.END, ring.state)
    }

    private fun title(i: Int) = (grid.getChildAt(i) as TextView).text.toString()

    /**
     * The refresh listener field is not public, so reflection reads it and calls it as a pull
     * would. isRefreshing is set first, as a pull would set it, and the wait ends only once the
     * app clears it.
     */
    private fun refresh() {
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
    }

    /**
     * Sends DOWN, MOVE and UP 20 ms apart, starting at (10,10) and moving half of (dx, dy) per
     * step. With dx 300 and dy 0 the swipe ends at (310,10), a horizontal fling.
     */
    private fun swipe(call: CallActivity, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            call.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 10 + dx * i / 2, 10 + dy * i / 2, 0))
        }
    }

    companion object {
        /**
         * The stub listens on the port taken from server_url, which is where the presenter sends
         * its requests.
         */
        fun startServer() = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)

        fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

        fun idleUntil(done: () -> Boolean) {
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(25)
            }
            throw AssertionError("timed out")
        }
    }
}
