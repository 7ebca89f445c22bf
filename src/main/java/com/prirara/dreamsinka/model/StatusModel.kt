/*
 * The server's reply as parsed by Gson: a status code and that page's videos.
 */
package com.prirara.dreamsinka.model

class StatusModel(private val status_Model: Int, val video_Model: List<VideoModel>) {
    fun getstatus_Model() = status_Model
}
