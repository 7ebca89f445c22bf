/*
 * One video: its name, its stream URL and whether it is online now.
 */
package com.prirara.dreamsinka.model

class VideoModel(val name: String, val url: String, val on_video: Boolean)
