/*
 * The callback HomeAdapter fires with the tapped cell's position, 0 and its holder.
 */
package com.prirara.dreamsinka.adapter

import androidx.recyclerview.widget.RecyclerView

interface ItemClick {
    fun onItemClick(position: Int, event: Int, v: RecyclerView.ViewHolder)
}
