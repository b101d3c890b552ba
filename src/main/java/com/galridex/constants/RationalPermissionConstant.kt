package com.galridex.constants

/**
 * Preference keys of the "denied, do not ask again" flags, one per permission set of
 * PermissionConstant. The permission screen sets a flag when the platform stops offering the
 * rationale, and then opens in Go To Setting mode for that set.
 */
object RationalPermissionConstant {
    const val CAMERA_PERMISSION = "rational_camera_permission"
    const val READ_MEDIA_IMAGES_PERMISSION = "rational_read_media_images_permission"
    const val CAMERA_AND_READ_MEDIA_IMAGES_PERMISSION = "rational_camera_and_read_media_images_permission"
    const val CAMERA_AND_READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION = "rational_camera_and_read_media_images_and_video_permission"
    const val CAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION = "rational_camera_and_read_media_images_and_audio_permission"
    const val READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION = "rational_read_media_images_audio_video_permission"
    const val CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION = "rational_camera_read_media_images_video_audio_permission"
    const val STORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION = "rational_storage_read_media_images_audio_video_permission"
    const val ACCESS_FINE_LOCATION_PERMISSION = "rational_access_fine_location_permission"
    const val BLUETOOTH_CONNECT_AND_SCAN = "rational_bluetooth_connect_and_scan"
    const val CONTACT_PERMISSION = "rational_contact_permission"
    const val READ_SMS_RECEIVE_SMS_PERMISSION = "rational_read_sms_receive_sms_permission"
    const val READ_MEDIA_IMAGES_AND_VIDEO_PERMISSION = "rational_read_media_images_and_video_permission"
    const val READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION = "rational_read_media_images_and_audio_permission"
    const val CAMERA_STORAGE_VIDEO_PERMISSION = "rational_camera_storage_video_permission"
    const val AUDIO_AND_VIDEO_PERMISSION = "rational_audio_and_video_permission"
}
