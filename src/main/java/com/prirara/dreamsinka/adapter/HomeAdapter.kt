/*
 * Binds a nullable list of VideoModel to a RecyclerView. Each video gets one TextView cell, and
 * each null entry gets an item_loading cell. When scrolling reaches the end, the adapter asks an
 * ILoadMore for more. The layout id doubles as the view type, so onCreateViewHolder inflates it
 * directly. The isLoading flag allows one onLoadMore per load, so the owner must call setLoaded
 * when its page arrives or no further load will start.
 */
package com.prirara.dreamsinka.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirara.dreamsinka.R
import com.prirara.dreamsinka.model.VideoModel

/** A cell per video, green when it is online, and a loading cell for a null entry. */
class HomeAdapter(
    private val activity: Activity?,
    recyclerView: RecyclerView?,
    private val list: List<VideoModel?>?,
    private val itemClick: ItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var loadMore: ILoadMore? = null
    private var isLoading = false

    init {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val last = (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // With 10 items, a last visible index of 9 gives 9 + 1 >= 10, so a load starts.
                // The cast needs a LinearLayoutManager or a subclass of it.
                if (!isLoading && last + 1 >= itemCount) {
                    isLoading = true
                    loadMore?.onLoadMore()
                }
            }
        })
    }

    fun setLoadMore(loadMore: ILoadMore) {
        this.loadMore = loadMore
    }

    fun setLoaded() {
        isLoading = false
    }

    override fun getItemCount() = list?.size ?: 0

    override fun getItemViewType(position: Int) =
        if (list!![position] == null) R.layout.item_loading else R.layout.item_video

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading cells get no text, colour or click handler.
        val video = list!![position] ?: return
        (holder.itemView as TextView).text = video.name
        holder.itemView.setBackgroundColor(if (video.on_video) 0xFF2E7D32.toInt() else 0xFF616161.toInt())
        // The position is read at click time, so it stays correct after items are inserted above
        // this one.
        holder.itemView.setOnClickListener { itemClick.onItemClick(holder.bindingAdapterPosition, 0, holder) }
    }
}
