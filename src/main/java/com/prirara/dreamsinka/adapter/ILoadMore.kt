/*
 * The callback HomeAdapter fires once scrolling reaches its last item.
 */
package com.prirara.dreamsinka.adapter

interface ILoadMore {
    fun onLoadMore()
}
