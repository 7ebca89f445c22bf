/*
 * Abstract base for swipe-dismissable activities that ties a presenter, a connectivity listener,
 * asset sound playback and a reused toast to the activity lifecycle. onCreate calls initPresenter,
 * and onDestroy detaches mPresenter if set, then releases the shared MediaPlayer. A connectivity
 * receiver exists only between onStart and onStop and forwards each broadcast to onNetworkChange.
 * The loading and error view callbacks do nothing here.
 */
package com.prirara.dreamsinka.base

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import com.prirara.dreamsinka.activity.SwipeDismissBaseActivity
import java.io.File

abstract class BaseActivitySwip<T : BasePresenter<*>> : SwipeDismissBaseActivity() ,
    BaseView<Any> {
    protected val TAG: String
    fun closeLogined() {
        finish()
    }

    protected var mPresenter: T? = null
    protected abstract fun initPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }
    protected abstract fun onNetworkChange(isConnected: Boolean)


    override fun onStart() {
        super.onStart()
        // A new receiver is built on each start. Connected is the negation of
        // EXTRA_NO_CONNECTIVITY, so a broadcast without that extra counts as connected.
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) =
                onNetworkChange(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
        }
        registerReceiver(mReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onStop() {
        // Unregistered before super.onStop so no broadcast reaches onNetworkChange after the
        // activity stops.
        unregisterReceiver(mReceiver)
        super.onStop()
    }

    fun playBeep(nameSound: String) {
        try {
            // Any previous player is released before a new one is made, so only one sound plays at
            // a time.
            if (mPlayer != null) {
                mPlayer!!.release()
                mPlayer = MediaPlayer()
            } else {
                mPlayer = MediaPlayer()
            }
            val descriptor = assets.openFd(nameSound)
            mPlayer!!.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset,
                descriptor.length
            )
            descriptor.close()
            mPlayer!!.prepare()
            mPlayer!!.setVolume(1f, 1f)
            mPlayer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun stopSound() {
        try {
            if (mPlayer != null) {
                // stop is called only while playing. release and null then let playBeep create a
                // fresh player later.
                if (mPlayer!!.isPlaying) {
                    mPlayer!!.stop()
                }
                mPlayer!!.release()
                mPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }
    override fun showErrorConnect() {
    }

    override fun showErrorConnect(listener: DialogInterface.OnClickListener) {
    }
    internal var mPlayer: MediaPlayer? = null
    override fun showError(message: String) {
    }

    private var mToast: Toast? = null

    fun showToast(strResId: Int) {
        val str = resources.getString(strResId)
        showToast(str)
    }

    fun showToast(str: String) {
        // One Toast is reused, with later calls replacing its text, so quick messages do not stack
        // up.
        if (mToast == null) {

            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT)
        } else {
            mToast?.setText(str)
        }
        mToast?.show()
    }

    override fun onDestroy() {
        if (mPresenter != null) {

            mPresenter!!.detachView()
        }
        stopSound()
        super.onDestroy()
    }
    private var mReceiver: BroadcastReceiver? = null

    // Resolves a file:// or content:// Uri to a File on disk
    fun getRealFilePath(context: Context, uri: Uri?): File? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: File? = null
        if (scheme == null) {
            data = File(uri.path)
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            data = File(uri.path)
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            // For content Uris the DATA column is read. The result stays null if the cursor is
            // null or empty, the column is missing, or the value is null.
            val cursor =
                context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    var index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        cursor.getString(index)?.let { data = File(it) }
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    init {
        // TAG takes the runtime subclass's simple name, not BaseActivitySwip.
        TAG = javaClass.simpleName
    }
}
