package com.dormevo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Picks a wallpaper image and crops it to the band's screen. The album result comes back with
 * request code 2, the crop with UCrop.REQUEST_CROP.
 */
public abstract class ImgUtil {

	public static void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Crops source to the width:height ratio, at most width × height, into the cache directory.
	 * The third argument is the crop mode the callers pass (always 1: a fixed ratio).
	 */
	public static void startUCrop(Activity activity, Uri source, int mode, int width, int height) {
		Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "wallpaper_crop.jpg"));
		UCrop.of(source, destination)
				.withAspectRatio(width, height)
				.withMaxResultSize(width, height)
				.start(activity);
	}
}
