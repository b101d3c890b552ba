package com.galridex.customview.glideProgressBar;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Wraps the target an image is loaded into and tells the subclass how the load of the current
 * model goes: onConnecting when it starts, onDownloaded and onDelivered when the image is there,
 * onDelivered alone when it failed. Everything else is passed on to the wrapped target.
 * onDownloading is for loaders that report the bytes read; Glide's own loader does not.
 */
public abstract class ProgressTarget<Z> implements Target<Z> {

    private final Target<Z> target;
    private Object model;

    public ProgressTarget(Target<Z> target) {
        this.target = target;
    }

    public final void setModel(Object model) {
        this.model = model;
    }

    public abstract void onConnecting();

    public abstract void onDownloading(long bytesRead, long expectedLength);

    public abstract void onDownloaded();

    public abstract void onDelivered();

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
        onConnecting();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        target.onLoadFailed(e, errorDrawable);
        onDelivered();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        onDownloaded();
        target.onResourceReady(resource, glideAnimation);
        onDelivered();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }

    /** The step, in percent of the download, between two onDownloading reports. */
    public float getGranualityPercentage() {
        return 1.0f;
    }
}
