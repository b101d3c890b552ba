/*
 * Loads images with Glide into image views, view backgrounds, circular or rounded drawables,
 * looping GIFs, a full-screen dialog and listener callbacks, and it rescales or composites bitmaps
 * for sharing. Most view loaders follow one pattern: return on a null url (and often a null
 * context), trim it, log and return on a null view, then build one Glide request inside a try that
 * only prints exceptions. For sharing, getShareCardImage may fetch a card image and a coach
 * picture in parallel. Once the needed ones arrive, it calls getCardOverlay to paint text and the
 * circular picture onto the card and pass the result to a ShareImageLoadListener.
 */
package com.galridex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.Card;
import com.galridex.photoview.PhotoView;

import java.util.regex.Matcher;

/**
 * Utility class to display loaded images on imageview and other views.
 */
public abstract class ImagesUtils {

    /**
     * Target length of the shorter side in createFoodBitmap; a bitmap with either side below this
     * value is returned untouched.
     */
    private static final int STANDARD_SIZE = 544;
    /**
     * Side in pixels that the coach picture is center-cropped to before getCardOverlay makes it
     * circular and uses its height for spacing.
     */
    private static final int FINAL_PROFILE_WIDTH= 65;

    /** function to get image. */
    public static void getImage(final Context context, String strImageName, ImageView imageView) {
        // A null context or name ends the call silently, while a null view is logged; all three
        // checks run before Glide is touched.
        if (context == null || strImageName == null)
            return;
        // Trimming keeps stray leading or trailing whitespace out of the requested address.
        strImageName = strImageName.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
			// SOURCE keeps only the original downloaded data in the disk cache, and dontAnimate
			// shows the result at once instead of cross-fading it in.
			Glide.with(context).load(strImageName).
			diskCacheStrategy(DiskCacheStrategy.SOURCE).
			dontAnimate().into(imageView);
        } catch (Exception exception) {
            // Only exceptions thrown while building the request land here; load failures happen
            // later inside Glide and are not reported by this method.
            CommonMethods.printStackTrace(exception);
        }
    }

    /** function to get image. */
    public static void getImage(final Context context, int resource, ImageView imageView) {
        // Ids of zero or below are skipped as absent, since valid Android resource ids are
        // positive.
        if (context == null || resource <= 0)
            return;
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
            // Unlike the string overload this keeps Glide's default appearance animation.
            Glide.with(context).load(resource)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /** function to get image with width and height. */
    public static void getImageWithDimensions(final Context context, String strImageName, ImageView imageView, int width, int height) {
        if (context == null || strImageName == null)
            return;
        strImageName = strImageName.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
            // override makes Glide decode for a width by height box and fitCenter scales the image
            // to fit inside it with its aspect ratio kept; for example a 1000x500 source into
            // 200x200 gives 200x100.
            Glide.with(context).load(strImageName)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .override(width, height)
                    .fitCenter().into(imageView);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void getChatImage(final Context context, String strImageName, ImageView imageView) {
        if (context == null || strImageName == null)
            return;
        strImageName = strImageName.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
			// The placeholder shows until the load ends, and centerCrop fills the whole view,
			// cutting off whatever overflows.
			Glide.with(context).load(strImageName).
			diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
					.placeholder(R.drawable.ic_blog_placeholder).centerCrop().into(imageView);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void getClubImage(final Context context, String strImageName, ImageView imageView) {
        if (context == null || strImageName == null)
            return;
        strImageName = strImageName.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
            // Same as getChatImage but without centerCrop, so the fit comes from the view's own
            // scale type.
            Glide.with(context).load(strImageName).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                    .placeholder(R.drawable.ic_blog_placeholder).into(imageView);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Function to load locally stored images in resources folder [drawable,
     * mipmap etc.]
     * 
     * @param context
     *            Application or Activity context
     * @param resourceId
     *            id of the resource to load.
     * @param imageView
     *            Image view in which you want to set your image.
     */
    public static void setResourceImage(Context context, int resourceId, ImageView imageView) {
        try {
            // There are no null checks here; a null view raises a NullPointerException, which the
            // catch below prints instead of letting it propagate.
            imageView.setImageResource(resourceId);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /** function to get image. */
    public static void getImageWithPlaceHolder(final Context context, String strImageName, ImageView imageView, int resourceId) {
        if (context == null || strImageName == null)
            return;
        strImageName = strImageName.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
            // resourceId is displayed while the request is in flight.
            Glide.with(context).load(strImageName).
            diskCacheStrategy(DiskCacheStrategy.SOURCE).
            dontAnimate().
            placeholder(resourceId).
            into(imageView);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void getCircularImageWithPlaceHolder(final Context context, String url, final ImageView imageView, int resource) {

        if (context == null || url == null)
            return;
        url = url.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
            // asBitmap makes Glide deliver a Bitmap so the overridden setResource can wrap it
            // instead of setting it directly.
            Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    // A circular drawable uses half the shorter bitmap side as its radius;
                    // centerCrop above has already sized the bitmap to fill the view.
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Puts the downloaded image behind a view as its background, where a BitmapDrawable is
     * stretched to the view bounds rather than scaled by an ImageView scale type.
     */
    public static void getImageBackgrond(final Activity context, String url, final View imageView) {

        // A finishing or destroyed Activity is skipped before Glide.with, which refuses to start
        // loads for a destroyed Activity.
        if (context.isDestroyed() || context.isFinishing() || url == null)//for activity context
            return;
        url = url.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "ImageView for getImage is null");
            return;
        }
        try {
            Glide.with(context).load(url).asBitmap().
                    into(new SimpleTarget<Bitmap>(CommonMethods.getScreenWidth(context), CommonMethods.getScreenHeight(context)) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                            imageView.setBackground(background);
                        }
                    });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public static void getImageDontAnimate(final Context context, String strImageName, ImageView imageView) {
        // Only the name and the view are checked here; the context goes to Glide as given.
        if (strImageName == null)
            return;
        strImageName = strImageName.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "context or ImageView for getImage is null");
            return;
        }
        try {
            Glide.with(context).load(strImageName)
            		.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            		.dontAnimate().into(imageView);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void getCircularImageDefault(final Context context, String url, final ImageView imageView, int defaultImage) {

        if (context == null || url == null)
            return;
        url = url.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", "CircularImageView null");
            return;
        }
        try {
            // The application context ties the request to the app lifecycle, so it is not paused
            // or cleared when a screen stops; the passed context is still used for resources.
            Glide.with(context.getApplicationContext()).load(url).asBitmap().centerCrop()
                    .placeholder(defaultImage).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    // This and the last log line report the decoded bitmap size and the drawable's
                    // intrinsic size at error level.
                    CommonMethods.printLog("e", "ImagesUtils", resource.getWidth() + "x" + resource.getHeight());
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                    CommonMethods.printLog("e", "ImagesUtils", circularBitmapDrawable.getIntrinsicWidth() + "x" + circularBitmapDrawable.getIntrinsicHeight());
                }
            });
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }


    public static void getCircularImage(final Context context, String url, final ImageView imageView) {
        if (url == null)
            return;
        url = url.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", " ImageView for getImage is null");
            return;
        }
        try {
            // profile_bg_circular shows until the circular bitmap replaces it, and dontAnimate
            // swaps it without a fade.
            Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.profile_bg_circular).dontAnimate()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void getCircularImage2(final Context context, String url, final ImageView imageView) {
        if (url == null)
            return;
        url = url.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", " ImageView for getImage is null");
            return;
        }
        try {
            Glide.with(context).load(url).asBitmap().placeholder(R.drawable.default_user).centerCrop().dontAnimate().into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    // With setCircular(false) the corner radius stays at its default of zero, so
                    // the drawable keeps square corners.
                    circularBitmapDrawable.setCircular(false);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void getCircularImageWithGalriDexLogo(final Context context, String url, final ImageView imageView) {
        if (url == null)
            return;
        url = url.trim();
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", " ImageView for getImage is null");
            return;
        }
        try {
            // No centerCrop is applied here, so the bitmap keeps its decoded aspect ratio before
            // being drawn as a circle sized by its shorter side.
            Glide.with(context).load(url).asBitmap().placeholder(R.drawable.store_placeholder).dontAnimate().into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

	/**
	 *
	 * @param context context
	 * @param url url to be loaded
	 * @param imageView imageview
	 * @param defDrawable default drawable to show when loading a image
	 */
    public static void getSquareImageWithCenterCrop(final Context context, String url, final ImageView imageView,final int defDrawable) {
    	  // The url is used as given here, without the trim the other loaders apply.
    	  if (url == null)
              return;
        if (imageView == null) {
            CommonMethods.printLog("e", "ImagesUtils", " ImageView for getImage is null");
            return;
        }
        try {
			Glide.with(context).load(url).asBitmap().centerCrop().placeholder(defDrawable).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    // The radius is in pixels, so the same 4 looks smaller on denser screens.
                    circularBitmapDrawable.setCornerRadius(4f);
                    // The scale type is set only when the bitmap arrives, so the rounded drawable
                    // is cropped to fill the view.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    public static void loadGIFImage(final Context context, ImageView imageView, int drawableId) {
        // The target starts animated drawables once they are set, so a GIF resource plays with the
        // target's default loop setting.
        GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(imageView);
        Glide.with(context).load(drawableId).into(gifImage);
    }

    /**
     *
     * @param path can be either URL or local path
     * @param loopCount number of times a gif should loop, if this parameter is 0 gif will be looped forever
     */
    public static void loadGIFImageFromUrl(final Context context, ImageView imageView, String path, int loopCount) {
        // Any count above zero limits the number of loops, for example 3 gives three plays; zero
        // or a negative count falls back to the single-argument target, which loops forever.
        GlideDrawableImageViewTarget gifImage = loopCount > 0 ? new GlideDrawableImageViewTarget(imageView, loopCount) : new GlideDrawableImageViewTarget(imageView);
        Glide.with(context).load(path).into(gifImage);
    }

    public static void showImage(Context context, String url) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4Dffffff")));
        dialog.getWindow().setGravity(Gravity.CENTER);
        PhotoView photoView = (PhotoView) dialog.findViewById(R.id.iv_large_photo);
        // String.replace swaps every occurrence of "s_" and "m_" for "l_" anywhere in the address,
        // not only in the file name; for example "a/s_1.jpg" becomes "a/l_1.jpg".
        url = url.replace("s_", "l_").replace("m_", "l_");
        // The plain string getImage loads into the dialog's PhotoView using the application
        // context, so the request is not bound to the caller's screen lifecycle.
        getImage(context.getApplicationContext(), url.trim(), photoView);
        dialog.show();
    }

    /**
     * Shrinks only bitmaps whose byte count exceeds 2097152, scaling so the longer side becomes
     * INIT_SIZE with the aspect ratio kept and fractions truncated by integer division.
     */
    public static Bitmap createBitmap(Bitmap source, int INIT_SIZE) {

        try {
            Bitmap bitmap = source;
            if (sizeOf(source) > 2097152) {
                int width = source.getWidth();
                int height = source.getHeight();
                // Example: a 2000x1000 source with INIT_SIZE 500 takes this branch, giving width
                // 1000*500/2000 = 250 and height 500. createScaledBitmap takes width before height
                // and is passed (height, width), so the output is 500x250.
                if (width > height) {
                    width = height * INIT_SIZE / width;
                    height = INIT_SIZE;
                } else {
                    height = width * INIT_SIZE / height;
                    width = INIT_SIZE;
                }
                bitmap = Bitmap.createScaledBitmap(source, height, width, false);
            }
            return bitmap;
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
        // Reached only when scaling throws, in which case the original bitmap is handed back.
        return source;
    }

    public static void convertBitmapRGB_565(Bitmap bm, Bitmap.Config conf) {
        Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), conf);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bm, 0, 0, paint);

    }

    /**
     * When both sides are at least STANDARD_SIZE, it scales so the shorter side becomes 544 and
     * the aspect ratio is kept. Anything smaller is returned unchanged.
     */
    public static Bitmap createFoodBitmap(Bitmap source) {
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            if (STANDARD_SIZE <= width && STANDARD_SIZE <= height) {
                if (width < height) {
                    // Example: 1000x2000 gives width 2000*544/1000 = 1088 and height 544, and the
                    // swapped arguments below produce a 544x1088 bitmap; a square 800x800 goes to
                    // the other branch and becomes 544x544.
                    width = height * STANDARD_SIZE / width;
                    height = STANDARD_SIZE;
                } else {
                    height = width * STANDARD_SIZE / height;
                    width = STANDARD_SIZE;
                }
                // Passing false for filter scales by nearest-neighbour sampling without bilinear
                // smoothing.
                return Bitmap.createScaledBitmap(source, height, width, false);
            }
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
        return source;
    }



    /**
     * A null url produces no callback at all, and this overload has no try around the Glide call.
     */
    public static void getImage(final Context context, String url, final ShareImageLoadListener imageLoadListener) {
        if (url != null) {
            url = url.trim();
            Glide.with(context).load(url).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            imageLoadListener.onLoadFail();
                        }

                        @Override
                        public void onResourceReady(Bitmap source, GlideAnimation anim) {
                            // A failed load calls onLoadFail. Success is reported only
                            // when context is non-null.
                            if (context != null) {
                                Bitmap destination = Bitmap.createBitmap(source);
                                imageLoadListener.onLoadSuccess(destination);
                            }
                        }
                    });
        }
    }

    /**
     * A fetchMode of 1 loads through Glide; any other value decodes url as a local file path on
     * the calling thread. The toast is shown first either way.
     */
    public static void getWaterMarkedImage(final Context context, String url, final ShareImageLoadListener imageLoadListener, int flag, int fetchMode) {
        if (url != null) {
            CommonMethods.printLog("e", "ImagesUtils", "draw start");
            CommonMethods.shortToast(context, "Please wait while activity is getting ready to be shared");
            url = url.trim();
            if (fetchMode == 1) {
                // An address matching WEB_URL stays a string, while anything else, such as a
                // content or file URI, is parsed into a Uri before Glide loads it.
                Matcher m = Patterns.WEB_URL.matcher(url);
                Object newImage = m.matches() ? url : Uri.parse(url);
                Glide.with(context).load(newImage).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                imageLoadListener.onLoadFail();
                            }

                            @Override
                            public void onResourceReady(Bitmap source, GlideAnimation anim) {
                                // The bitmap is recycled as soon as onLoadSuccess returns, so the
                                // listener must finish with it or copy it inside the callback.
                                Bitmap destination = Bitmap.createBitmap(source);
                                imageLoadListener.onLoadSuccess(destination);
                                if (!destination.isRecycled())
                                    destination.recycle();
                            }
                        });
            } else {
                // decodeFile returns null for a missing or undecodable file, which is reported
                // through onLoadFail.
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                if (bitmap == null) {
                    imageLoadListener.onLoadFail();
                    return;
                }
                // As in the Glide branch, the decoded bitmap is recycled right after the listener
                // returns.
                imageLoadListener.onLoadSuccess(bitmap);
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
    }

    public static int sizeOf(Bitmap data) {
        // For ARGB_8888 this is four bytes per pixel, so a 1000x1000 bitmap counts 4000000 bytes.
        return data.getByteCount();
    }

    /**
     * Receives share bitmaps that several callers recycle right after onLoadSuccess returns. In
     * the two-request share path each failed request calls onLoadFail, so it can fire more than
     * once.
     */
    public interface ShareImageLoadListener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFail();
    }

    /**
     * Picks one of three paths from the card: user card id 286 shares the card image as loaded, a
     * non-zero share image flag composes an overlay, and any other card shares the center-cropped
     * card image.
     */
    public static void getShareCardImage(final Context context, final Card item, final ShareImageLoadListener imageLoadListener) {

        CommonMethods.shortToast(context, "Please wait while activity is getting ready to be shared");
        if (item.getGeneric().getUserCardId() == 286) {
            Glide.with(context).load(item.getUi().getCardImageUrl()).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            imageLoadListener.onLoadFail();
                        }

                        @Override
                        public void onResourceReady(Bitmap source, GlideAnimation anim) {
                            Bitmap destination = Bitmap.createBitmap(source);
                            imageLoadListener.onLoadSuccess(destination);
                        }
                    });
        } else if (item.getGeneric().getShareImageFlag() != 0) {
            // One-element arrays let both anonymous targets write state shared through final
            // locals; Glide delivers target callbacks on the main thread, so these checks and
            // writes do not interleave.
            final boolean[] isCardBitmapReady = {false};
            final boolean[] isCoachBitmapReady = {false};
            final Bitmap[] coachBitmap = {null};
            final Bitmap[] cardBitmap = {null};
            String url = CommonSharedPreferences.getCoachImage(context);
            // Every "s_" is replaced by "l_" before trimming, the same rewrite showImage applies.
            final String finalCoachImageURL = url.replace("s_", "l_").trim();

            // With an empty coach address no coach request starts, and the card callback then
            // composes without a coach picture.
            if (!TextUtils.isEmpty(finalCoachImageURL) && item.getGeneric().getShareImageFlag() != 0) {
                // centerCrop with override(65, 65) yields a 65 by 65 square, whose height
                // getCardOverlay uses to place the picture and subtitle.
                Glide.with(context).load(finalCoachImageURL).asBitmap().centerCrop().override(FINAL_PROFILE_WIDTH,FINAL_PROFILE_WIDTH)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                isCoachBitmapReady[0] = false;
                                imageLoadListener.onLoadFail();
                            }

                            @Override
                            public void onResourceReady(Bitmap source, GlideAnimation anim) {
                                // Whichever of the two requests succeeds second starts the
                                // overlay; if the card is still loading, its own callback will see
                                // this flag and compose.
                                isCoachBitmapReady[0] = true;
                                coachBitmap[0] = Bitmap.createBitmap(source);
                                if (isCardBitmapReady[0]) {
                                    getCardOverlay(context, cardBitmap[0], coachBitmap[0], item, imageLoadListener);
                                }
                            }
                        });
            }

            Glide.with(context).load(item.getUi().getCardImageUrl()).asBitmap().centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            isCardBitmapReady[0] = false;
                            imageLoadListener.onLoadFail();
                        }

                        @Override
                        public void onResourceReady(Bitmap source, GlideAnimation anim) {
                            isCardBitmapReady[0] = true;
                            // A mutable ARGB_8888 copy is needed because getCardOverlay draws on
                            // it through a Canvas, which throws on an immutable bitmap, and
                            // Glide's bitmap may be immutable.
                            cardBitmap[0] = source.copy(Bitmap.Config.ARGB_8888, true);
                            // Composes now if the coach picture already arrived or none was
                            // requested. After a failed coach load its flag stays false, so no
                            // overlay is drawn and only onLoadFail is reported.
                            if (isCoachBitmapReady[0] || (TextUtils.isEmpty(finalCoachImageURL)) || item.getGeneric().getShareImageFlag() == 0) {
                                getCardOverlay(context, cardBitmap[0], coachBitmap[0], item, imageLoadListener);
                            }
                        }
                    });
        } else {
            Glide.with(context).load(item.getUi().getCardImageUrl()).asBitmap().centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            imageLoadListener.onLoadFail();
                        }

                        @Override
                        public void onResourceReady(Bitmap source, GlideAnimation anim) {
                            Bitmap destination = Bitmap.createBitmap(source);
                            imageLoadListener.onLoadSuccess(destination);
                        }
                    });
        }
    }

    /**
     * Paints in place onto cardBitmap, which must be mutable; coachBitmap may be null, and then
     * only the background band and description are drawn. The listener gets the same card bitmap,
     * which is recycled as soon as onLoadSuccess returns.
     */
    public static void getCardOverlay(final Context context, final Bitmap cardBitmap, final Bitmap coachBitmap, Card item, ShareImageLoadListener imageLoadListener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inMutable = true;
        Rect bounds = new Rect();

        Canvas myCanvas = new Canvas(cardBitmap);
        // A fresh canvas clips to the whole bitmap, so cw and ch are the card's width and height.
        myCanvas.getClipBounds(bounds);

        final int cw = bounds.width();
        final int ch = bounds.height();
        // Padding is one thirtieth of the width, so a 600 px wide card gets 20.
        int scaledPadding = bounds.width() / 30;

        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        String descriptionHexColor = item.getUi().getCardDescriptionColor();
        // An empty value or "0" means transparent; other values go to Color.parseColor, which
        // throws IllegalArgumentException on unparsable text, and nothing in this method catches
        // it.
        if (!TextUtils.isEmpty(descriptionHexColor) && !descriptionHexColor.equalsIgnoreCase("0"))
            titlePaint.setColor(Color.parseColor(descriptionHexColor));
        else
            titlePaint.setColor(Color.TRANSPARENT);
        // Text size is in raw pixels and is not scaled for screen density.
        titlePaint.setTextSize(16);

        // The description wraps to the width minus the padding on both sides and is centered in
        // that width.
        StaticLayout mTextLayout = new StaticLayout(item.getUi().getCardShareDescription(), titlePaint, myCanvas.getWidth() - (2 * scaledPadding), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        myCanvas.save();
        int mTextHeight = mTextLayout.getHeight();
        // textPadding is the top of the description block, which then ends scaledPadding above the
        // bottom; e.g. a 600 high card with 40 px of text and 20 padding gives 540.
        int textPadding = ch - mTextHeight - scaledPadding;

        RoundedBitmapDrawable coachCircularBd =
                RoundedBitmapDrawableFactory.create(context.getResources(), coachBitmap);
        coachCircularBd.setCircular(true);
        int profileBitmapHeight;
        int profilePadding;
        int profileTopPadding;
        Bitmap circularBitmap = null;
        if (coachBitmap != null) {
            circularBitmap = Bitmap.createBitmap(coachBitmap.getWidth(), coachBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circularBitmap);
            coachCircularBd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            coachCircularBd.draw(canvas);
            // The picture sits scaledPadding above the description, so a 65 px picture in the
            // example gets its top at 540 - 65 - 20 = 455.
            profileTopPadding = textPadding - circularBitmap.getHeight() - scaledPadding;
        } else
            profileTopPadding = 0;

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        String hexTitleColor = item.getUi().getCardTitleColor();
        if (!TextUtils.isEmpty(hexTitleColor) && !hexTitleColor.equalsIgnoreCase("0"))
            titlePaint.setColor(Color.parseColor(hexTitleColor));
        else
            titlePaint.setColor(Color.TRANSPARENT);
        // The subtitle uses a larger 24 px size, again in raw pixels.
        titlePaint.setTextSize(24);

        StaticLayout pTextLayout = new StaticLayout(item.getUi().getCardSubTitle(), titlePaint, myCanvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // Together with the earlier save this stacks two states; each restore below pops one,
        // undoing the translate that came just before it.
        myCanvas.save();

        Paint rectanglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectanglePaint.setStyle(Paint.Style.FILL);

        String bgHexValue = item.getUi().getCardBackgroundColor();
        if (!TextUtils.isEmpty(bgHexValue) && !bgHexValue.equalsIgnoreCase("0"))
            rectanglePaint.setColor(Color.parseColor(bgHexValue));
        else
            rectanglePaint.setColor(Color.TRANSPARENT);
        // The band starts scaledPadding above the picture and reaches the bottom, 435 to 600 in
        // the example. Without a coach picture profileTopPadding is 0, so the band starts at
        // -scaledPadding and covers the whole card.
        myCanvas.drawRect(0, profileTopPadding - scaledPadding, cw, ch, rectanglePaint);

        myCanvas.translate(scaledPadding, textPadding);
        mTextLayout.draw(myCanvas);
        myCanvas.restore();

        if (circularBitmap != null) {
            profileBitmapHeight = circularBitmap.getHeight();
            // The subtitle starts a third of the picture height below its top and to the right of
            // the picture with padding on both sides: 455 + 21 = 476 down and 65 + 40 = 105 across
            // in the example.
            profilePadding = (profileBitmapHeight / 3);
            int profileTextTopPadding = profileTopPadding + profilePadding;
            int profileTextLeftPadding = circularBitmap.getHeight() + (2 * scaledPadding);

            //overlay profile image
            myCanvas.drawBitmap(circularBitmap, scaledPadding, profileTopPadding, null);

            //overlay card subtitle
            myCanvas.translate(profileTextLeftPadding, profileTextTopPadding);
            pTextLayout.draw(myCanvas);
            myCanvas.restore();

            // Both coach bitmaps are recycled once drawn, since their pixels are already on the
            // card.
            if (!circularBitmap.isRecycled())
                circularBitmap.recycle();

            if (!coachBitmap.isRecycled())
                coachBitmap.recycle();
        }

        imageLoadListener.onLoadSuccess(cardBitmap);

        if (!cardBitmap.isRecycled())
            cardBitmap.recycle();
    }


    /**
     * new Handler() binds to the calling thread's Looper, so the caller must be on a thread that
     * has one; the request starts 200 ms later.
     */
    public static void preloadImage(final Context context, final String url) {
        new Handler().postDelayed(() -> {
            if (context != null) {
                // ALL caches both the original data and the transformed result, and the view-less
                // SimpleTarget only warms the caches and logs the outcome.
                Glide.with(context.getApplicationContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                CommonMethods.printLog("d", "Image Loading", "Success: " + url);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                CommonMethods.printLog("d", "Image Loading", "Failed: " + url);
                            }
                        });
            }
        }, 200);
    }


    /**
     * errorImage serves as both placeholder and error drawable; a null view returns before any
     * request is made.
     */
    public static void getImage(final Context context, String url, final ImageView imageView, final int errorImage) {
        if (imageView == null)
            return;
        Glide.with(context).load(url).placeholder(errorImage).error(errorImage).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // Overriding onResourceReady replaces the target's default handling, so animation
                // starts only here, for URLs ending in ".gif" or ".GIF"; other case variants stay
                // still.
                if (imageView != null && context != null) {
                    imageView.setImageDrawable(resource);
                    if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                        resource.start();
                    }
                }
            }
        });
    }

    /**
     * A SimpleTarget is not attached to the view, so Glide does not cancel earlier requests into
     * the same view. The drawable is set by hand, and isGIf decides whether it loops forever.
     */
    public static void getImage(final Context context, int resource, final ImageView imageView, final boolean isGIf) {
        Glide.with(context).load(resource).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                if (imageView != null && context != null) {
                    imageView.setImageDrawable(resource);
                    if (isGIf) {
                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                        resource.start();
                    }
                }
            }
        });
    }

}
