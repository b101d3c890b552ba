package com.galridex.home.activity.ui.home

/**
 * Value type of SmartCardViewModel.getVideoDataModel(); only null is posted, as the signal that
 * every card fetch has answered.
 */
class VideoDataBrowseList
