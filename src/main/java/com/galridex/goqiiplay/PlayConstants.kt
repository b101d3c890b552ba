/*
 * Shared string key constants for a video object and its skip duration.
 */
package com.galridex.goqiiplay

abstract class PlayConstants {
    companion object {
        val KEY_VIDEO_OBJECT = "key_video_object"
        const val KEY_VIDEO_SKIP_DURATION = "key_video_skip_duration"
    }
}
