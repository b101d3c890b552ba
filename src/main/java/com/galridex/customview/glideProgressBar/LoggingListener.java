/*
 * A Glide request listener that logs each load's outcome under the tag GLIDE through
 * CommonMethods.printLog.
 */
package com.galridex.customview.glideProgressBar;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galridex.constants.CommonMethods;

/**
 * Logs how each image load ended and lets Glide go on as usual.
 */
public class LoggingListener<T, R> implements RequestListener<T, R> {

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        CommonMethods.printLog("e", "GLIDE", "failed " + model + ": " + e);
        // Returning false leaves the failure to Glide's usual handling.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The model's string form names the image, and " from memory" is added for cache hits.
        CommonMethods.printLog("d", "GLIDE", "loaded " + model + (isFromMemoryCache ? " from memory" : ""));
        return false;
    }
}
