package com.galridex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A view which renders graphics overlaid on top of an associated camera preview, keeping scale
 * factors from the preview size to the view size.
 */
public class GraphicOverlay extends View
{
	/**
	 * Guards the preview size, facing and graphic set so they can be changed from any thread while
	 * onDraw reads them.
	 */
	public final Object mLock = new Object();
	public int mPreviewWidth;
	public float mWidthScaleFactor = 1.0f;
	public int mPreviewHeight;
	public float mHeightScaleFactor = 1.0f;
	public int mFacing = 0;
	public Set mGraphics = new HashSet<>();

	public GraphicOverlay(Context context)
	{
		super(context);
	}

	public GraphicOverlay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void clear()
	{
		synchronized (mLock)
		{
			mGraphics.clear();
		}
		// postInvalidate, unlike invalidate, may be called off the UI thread; the redraw is
		// requested after the lock is released.
		postInvalidate();
	}

	public void setCameraInfo(int previewWidth, int previewHeight, int facing)
	{
		synchronized (mLock)
		{
			this.mPreviewWidth = previewWidth;
			this.mPreviewHeight = previewHeight;
			this.mFacing = facing;
		}
		postInvalidate();
	}

	/**
	 * Draws the overlay with its associated graphic objects.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		synchronized (mLock)
		{
			// The scale factors keep their last values until a nonzero preview size is set, which
			// avoids dividing by zero. For example, a 1080-pixel canvas over a 720-pixel preview
			// gives 1.5.
			if ((mPreviewWidth != 0) && (mPreviewHeight != 0))
			{
				mWidthScaleFactor = (float) canvas.getWidth() / (float) mPreviewWidth;
				mHeightScaleFactor = (float) canvas.getHeight() / (float) mPreviewHeight;
			}

			Iterator it = mGraphics.iterator();
			if (it.hasNext())
			{
				// No graphic type is available in this build, so any stored entry fails here
				if (it.next() != null) throw new ClassCastException();
				throw null;
			}
		}
	}
}
