/*
 * Resolves a content Uri to a file path on a background thread and hands the result to the
 * listener on the main thread. doInBackground tries CommonMethods.getPath first and falls back to
 * PathUtil.getPath when that returns null or throws. The listener may receive null.
 */
package com.pelletix;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.galridex.constants.CommonMethods;
import com.galridex.utils.PathUtil;

public class GetPathTask extends AsyncTask<String,Void,String> {
	
	public Uri uri;
	public Context context;
	public PathListener listener;

	public GetPathTask(Context context, Uri uri, PathListener listener) {
		this.uri = uri;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public String doInBackground(String... params) {
		String path = null;
		try {
			path = CommonMethods.getPath(context,uri);
		} catch (Exception e) {
			path = null;
		}

		if (path == null) {
			try {
				path = PathUtil.getPath(context,uri);
			} catch (Exception e) {
				path = null;
			}
		}

		return path;
	}

	@Override
	public void onPostExecute(String result) {
		listener.getPath(result);
	}
}
