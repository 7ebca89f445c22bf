/*
 * Shows a two-column grid of video entries for one member, fetched a page at a time through a
 * presenter, with a banner ad and an interstitial ad, and schedules a wake-up broadcast carrying
 * an entry as JSON when an online entry is tapped. onCreateView builds the views and the adapter
 * in init, sets the page to 0 and asks the presenter for data, which answers through showData or
 * showErrorConnect. The load-more listener, pull-to-refresh and showData share list_video and
 * pageToDownload. The page number decides whether showData clears the list or drops the trailing
 * placeholder row.
 */
package com.prirara.dreamsinka.fragment

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.prirara.dreamsinka.R
import com.prirara.dreamsinka.Utils.AestheticDialog
import com.prirara.dreamsinka.adapter.HomeAdapter
import com.prirara.dreamsinka.adapter.ILoadMore
import com.prirara.dreamsinka.adapter.ItemClick
import com.prirara.dreamsinka.base.BaseFragment
import com.prirara.dreamsinka.model.PageHomeMember
import com.prirara.dreamsinka.model.StatusModel
import com.prirara.dreamsinka.model.VideoModel
import com.prirara.dreamsinka.presenter.MainContract
import com.prirara.dreamsinka.presenter.MainPresenterImpl
import com.prirara.dreamsinka.service.AlarmBroadcast

import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.JvmStatic

class JennieFragment : BaseFragment<MainPresenterImpl?>(), MainContract.MainView, ItemClick {
    private var mRecyclerView: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mAdapterHome: HomeAdapter? = null
    private var list_video: ArrayList<VideoModel?>? = null
    var IClick: ItemClick? = null
    private var mAdView: AdView? = null
    /**
     * Zero means a first load or refresh, so showData clears the list; above zero, showData first
     * removes the null placeholder that onLoadMore appended.
     */
    private var pageToDownload = 0
    private var isLoading = false
    private var mInterstitialAd: InterstitialAd? = null
    private var runnable: Runnable? = null
    private var alarmManager: AlarmManager? = null
    private var timeStart = 60
    /**
     * Starts equal to timeStart and is replaced by a span in milliseconds in settupTime before
     * being passed to the flash dialog.
     */
    private var currentTime = timeStart

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_home, container, false)
        init(v)
        pageToDownload = 0
        // Must follow init, because showData writes into the list and adapter that init creates;
        // the request also asserts that mPresenter is already set.
        get_data_member()
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd?.adUnitId = resources.getString(R.string.mInterstitialAd)
        val adRequest = AdRequest.Builder().build()
        // Requests a new interstitial once one is closed, so a later showInterstitial call has one
        // ready.
        mInterstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
                reloadAd()
            }
        }
        mInterstitialAd?.loadAd(adRequest)
        // Right after loadAd the ad is usually not ready yet, so this call normally goes on to
        // reloadAd instead of showing anything.
        showInterstitial()
        return v
    }

    private fun get_data_member() {
        mPresenter!!.requestDataMember(PageHomeMember(pageToDownload, "blackpink",  "JENNIE"))
    }

    /**
     * Never waits for an ad: it shows one only if it is already loaded, otherwise it requests one
     * for a later call.
     */
    private fun showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd?.isLoaded()!!) {
                mInterstitialAd!!.show()
            } else {
                reloadAd()
            }
        } else {
            reloadAd()
        }
    }

    private fun reloadAd() {
        // Requests only when the ad is neither loading nor loaded, so repeated calls neither stack
        // requests nor replace an ad that is ready to show.
        if (!mInterstitialAd!!.isLoading and !mInterstitialAd!!.isLoaded) {
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd!!.loadAd(adRequest)
        }
    }

    protected fun init(v: View) {
        list_video = ArrayList()
        mRecyclerView = v.findViewById(R.id.mRecyclerView_view)
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh)
        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.setNestedScrollingEnabled(false)
        mRecyclerView!!.setItemAnimator(DefaultItemAnimator())
        val layoutManagerGrid = GridLayoutManager(activity, 2)
        mRecyclerView!!.setLayoutManager(layoutManagerGrid)
        // The adapter gets the same list object, so every change to list_video has to be followed
        // by a matching notify call for the grid to stay consistent.
        mAdapterHome = HomeAdapter(activity, mRecyclerView, list_video, this)
        mRecyclerView!!.adapter = mAdapterHome


        // AlarmManager
        alarmManager = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // BANNER
        AdView(activity).setAdSize(AdSize.SMART_BANNER)
        val adRequest = AdRequest.Builder().build()
        mAdView = v.findViewById(R.id.adView)
        mAdView!!.loadAd(adRequest)
        mAdView!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mAdView!!.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                mAdView!!.visibility = View.VISIBLE
            }

            override fun onAdOpened() {
                mAdView!!.visibility = View.GONE
            }

            override fun onAdLeftApplication() {}
            override fun onAdClosed() {
                mAdView!!.visibility = View.GONE
            }
        }
        mAdapterHome!!.setLoadMore(object : ILoadMore {
            override fun onLoadMore() {
                // A null entry serves as the loading row at the end of the grid.
                list_video!!.add(null)
                mAdapterHome!!.notifyItemInserted(list_video!!.size - 1)
                // The size counts the placeholder. A first page of 10 entries gives 11, so page 1
                // is requested. A first page of 8 gives 9, so no request is made and the
                // placeholder stays.
                if (list_video!!.size > 10) {
                    pageToDownload++
                    get_data_member()
                }
            }
        })
        runLayoutAnimation(mRecyclerView!!)
        // Refreshing reloads the banner and resets to page 0, so showData replaces the list
        // instead of appending to it.
        mSwipeRefreshLayout!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            mAdView!!.loadAd(adRequest)
            isLoading = false
            pageToDownload = 0
            get_data_member()
        })
    }

    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        val context = recyclerView.context
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
        recyclerView.layoutAnimation = controller
        // The data-set change plus scheduleLayoutAnimation make the fall-down animation play on
        // the next layout pass.
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun initPresenter() {
        mPresenter = MainPresenterImpl(activity)
    }

    override fun showData(model: StatusModel) {
        mSwipeRefreshLayout!!.setRefreshing(false)

        // On status 200 the placeholder is dropped for later pages and the list is cleared for
        // page 0. setLoaded is called only when the page holds at least 10 videos.
        if (model.getstatus_Model() == 200) {
            if (pageToDownload > 0) {
                list_video!!.removeAt(list_video!!.size - 1)
                mAdapterHome!!.notifyItemRemoved(list_video!!.size)
            } else if (pageToDownload == 0) {
                list_video!!.clear()
                mAdapterHome!!.notifyDataSetChanged()
            }
            if (model.video_Model.size >= 10) mAdapterHome!!.setLoaded()
            isLoading = false
        } else if (pageToDownload > 0) {
            list_video!!.removeAt(list_video!!.size - 1)
            mAdapterHome!!.notifyItemRemoved(list_video!!.size)
        }
        // The items are appended whatever the status, so video_Model must be non-null here.
        list_video!!.addAll(model.video_Model)
        // The whole page is notified as a range now, before the next layout can see it.
        mAdapterHome!!.notifyItemRangeInserted(list_video!!.size - model.video_Model.size, model.video_Model.size)
    }

    override fun showErrorConnect(listener: DialogInterface.OnClickListener) {
        // Only stops the refresh indicator; the list keeps what it already had.
        mSwipeRefreshLayout!!.setRefreshing(false)
    }

    override fun onItemClick(position: Int, event: Int, v: RecyclerView.ViewHolder) {
        // Only event 0 on an entry whose on_video is true serializes that entry and schedules it
        // 10 seconds ahead; every other case shows an ad and a toast.
        if (event == 0) {
            if (list_video!![position]!!.on_video){
                val gson = Gson()
                val myjson = gson.toJson(list_video!![position])
                settupTime(myjson, 0, 10)
                showInterstitial()
            }else{
                showInterstitial()
                Toast.makeText(activity, "Not Online Now! come back again!", Toast.LENGTH_SHORT).show()
            }

        } else {
            showInterstitial()
            Toast.makeText(activity, "Not Online Now! come back again!", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Delays the alarm by the given minutes and seconds from now.
     * With the call from onItemClick (0, 10) the alarm fires about 10 seconds later, and
     * currentTime becomes 0*60*1000 + 10*1000 = 10000 ms, the same span handed to the flash
     * dialog.
     */
    internal fun settupTime(videoJson: String, minutes: Int, seconds: Int) {
        val firingCal = Calendar.getInstance()
        firingCal.add(Calendar.MINUTE, minutes)
        firingCal.add(Calendar.SECOND, seconds)
        setAlarm(videoJson, firingCal)
        currentTime = minutes * 60 * 1000 + seconds * 1000
        AestheticDialog.showFlashDialog(true, 10, requireActivity(), resources.getString(R.string.connecttingcall), resources.getString(R.string.subconnect), "TOASTER_SUCCESS", currentTime)

        showInterstitial()
    }
    /**
     * Copies only the hour, minute and second of time onto today's date with milliseconds zeroed,
     * and moves it one day ahead if the result is not after now. For example, at 23:59:55 plus 10
     * s the target is 00:00:05; today's 00:00:05 is already past, so it becomes tomorrow's
     * 00:00:05.
     */
    internal fun setAlarm(videoJson: String, time: Calendar) {
        val cal = Calendar.getInstance()
        val now = cal.clone() as Calendar
        now[Calendar.HOUR_OF_DAY] = time[Calendar.HOUR_OF_DAY]
        now[Calendar.MINUTE] = time[Calendar.MINUTE]
        now[Calendar.SECOND] = time[Calendar.SECOND]
        now[Calendar.MILLISECOND] = 0
        if (now.compareTo(cal) <= 0) now.add(Calendar.DATE, 1)
        SettingAlarm(videoJson, now)
    }
    private fun SettingAlarm(videoJson: String, targetCal: Calendar) {
        val intent = Intent(activity, AlarmBroadcast::class.java)
        Log.d("mmmmmmmmmm", "SettingAlarm  : $videoJson")
        intent.putExtra("EMP", videoJson)
        // The fixed request code 99 together with FLAG_CANCEL_CURRENT cancels any earlier pending
        // broadcast, so only the most recently tapped video is waiting.
        val pendingIntent = PendingIntent.getBroadcast(activity, 99, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        // RTC_WAKEUP fires at the wall-clock time and wakes the device. AlarmBroadcast receives
        // the JSON under the EMP extra.
        alarmManager!![AlarmManager.RTC_WAKEUP, targetCal.timeInMillis] = pendingIntent
    }


    override fun onPause() {
        // Forwards the fragment lifecycle to the banner, pausing it here and resuming or
        // destroying it in the methods below.
        if (mAdView != null) mAdView!!.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mAdView != null) mAdView!!.resume()
    }

    override fun onDestroy() {
        if (mAdView != null) mAdView!!.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String): Fragment {
            // Returns a new fragment whose arguments bundle is empty.
            val fragment = JennieFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

}
