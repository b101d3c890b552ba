/*
 * Manages smart cards from start to finish. It stores server card lists in Realm, prunes and ranks
 * them by expiry, repeat interval, app version and optional SQL checks, and hands the top entries
 * or the popup cards to the UI. Card button presses enter through performAction, which navigates,
 * shares, posts a completion to the feed or opens the reminder action screen; every path ends in a
 * package-local broadcast whose action string comes from getActionFilter. Card actions are
 * reported to the server when online and queued in Realm otherwise. Share helpers download an
 * image, write it as a JPEG to a fixed cache file and offer it through a FileProvider URI, while
 * daily progress flags live as bits in a preference that resets when its stored date is not today.
 */
package com.galridex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.Card;
import com.galridex.models.DynamicCardsModel;
import com.galridex.models.LogTargetData;
import com.galridex.models.LogTargetResponse;
import com.galridex.remindernew.ReminderNotificationActionActivity;
import com.galridex.smartcard.CardOfflineActions;
import com.galridex.smartcard.DynamicActivity;
import com.galridex.smartcard.VisibleDynamicCard;
import com.galridex.social.models.FeedsModel;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * This class is used to perform card actions and to save and remove cards from the database.
 */
public abstract class CardCommon
{
    /**
     * Guards showPopupCards so only one popup card is launched. It is set to true before the image
     * loads, and nothing in this class sets it back to false, so another popup can only appear
     * after other code resets it.
     */
    public static boolean smartCardPopup = false;

    /**
     * Dispatches a card button press by action code. Code 3 navigates, code 9 shares into the
     * social feed, code 12 logs a target completion, and every other code opens
     * ReminderNotificationActionActivity. The broadcast at the end runs even when card is null, so
     * listeners still hear about the action.
     */
    public static void performAction(Context context, int action, Card card)
    {
        if (card != null)
        {
            String actionURL = card.getFunctionality().getApiIds();
            String extraParam = card.getFunctionality().getAdditionId();
            // An addition id of "0" means no extra parameter, so it is turned into an empty string
            // before it goes to navigation or to the intent extras.
            if (extraParam.equals("0"))
            {
                extraParam = "";
            }
            if (action == 3)
            {
                // The screen and sub-screen numbers come through parseInt, so a missing or
                // non-numeric value becomes screen 0 instead of throwing.
                AppNavigation.getAppNavigationScreen(context, true, parseInt(card.getFunctionality().getScreenNumber()), parseInt(card.getFunctionality().getSubScreenNumber()), card.getFunctionality().getActionUrlAndroid(), extraParam, false, actionURL);
            }
            else if (action == 9)
            {
                shareDynamicCard(context, card);
            }
            else if (action == 12)
            {
                // cardDate is a full timestamp, while responseDate is whatever
                // CommonMethods.getCurrentDate returns. Both are stored locally and passed on to
                // sendTargetCompletion.
                String cardDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());
                String responseDate = CommonMethods.getCurrentDate();
                String privacy = (String) CommonMethods.getPreferences(context, "privacy_daily_target_completion", 2);
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
                // The feed text falls back from the description to the subtitle when the
                // description is empty or null.
                String text = (card.getUi().getCardDescription());
                if (TextUtils.isEmpty(text))
                {
                    text = card.getUi().getCardSubTitle();
                }
                // The local row is written first and its id is kept, so that the server callback
                // in sendTargetCompletion can mark that same row as synced through
                // updateTargetCompleteFeedByLocalId.
                String id = "" + databaseHandler.insertOrUpdateTargetComplete(context, "feedpost", card.getUserCardId() + "", cardDate, responseDate, text, privacy, card.getUi().getCardImageUrl(), " ", card.getUi().getCardTitle());
                sendTargetCompletion(context, "feedpost", card.getUserCardId() + "", cardDate, responseDate, text, privacy, card.getUi().getCardImageUrl(), " ", card.getUi().getCardTitle(), id);
            }
            else
            {
                // For codes 31, 32 and 34 the api id field holds a JSON object, and its apiId and
                // target values replace actionURL and extraParam. If the JSON cannot be parsed,
                // the raw values are kept and only the stack trace is logged.
                if ((action == 32)||(action == 31)||(action == 34))
                {
                    try
                    {
                        JSONObject object = new JSONObject(actionURL);
                        actionURL = object.getString("apiId");
                        extraParam = object.getString("target");
                    }
                    catch (JSONException e)
                    {
                        CommonMethods.printStackTrace(e);
                    }
                }
                Intent intent = new Intent(context, ReminderNotificationActionActivity.class);
                intent.putExtra("action", action);
                intent.putExtra("actionURL", actionURL);
                intent.putExtra("extraParam", extraParam);
                intent.putExtra("screenNumber", parseInt(card.getFunctionality().getScreenNumber()));
                intent.putExtra("subScreenNumber", parseInt(card.getFunctionality().getSubScreenNumber()));
                // A notification id of 0 and the false flag tell the reminder screen that this
                // launch came from a card and not from a notification tap.
                intent.putExtra("notiId", 0);
                intent.putExtra("isNotificaqtion", false);
                context.startActivity(intent);
            }
        }
        sendActionBroadcast(context, action, card);
    }

    /**
     * Encodes the text, habit name and type for a URL, then fills the query map and issues an
     * ADD_TARGET_COMPLETION request. On a 200 reply it marks the local feed row as old, saves the
     * server activity id in preferences and on the row, and stores the server feed image when one
     * is returned.
     */
    public static void sendAxisIntrest(final Context context, String type, String targetValue, String targetDate, final String responseDate, String accomplishmentText, String privacy, String url, String tagId, String tagName, final String localActivityId)
    {
        CommonMethods.printLog("v", "Send target completion  request=", context + type + targetValue + responseDate + accomplishmentText + url + tagId + tagName);
        try
        {
            // If encoding fails, the catch leaves the value unencoded and the request goes ahead
            // with the raw text.
            accomplishmentText = URLEncoder.encode(accomplishmentText, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            CommonMethods.printStackTrace(e);
        }
        try
        {
            tagName = URLEncoder.encode(tagName, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            CommonMethods.printStackTrace(e);
        }
        try
        {
            type = URLEncoder.encode(type, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            CommonMethods.printStackTrace(e);
        }
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("accomplishmentText", accomplishmentText);
        map.put("targetType", type);
        map.put("targetValue", targetValue);
        map.put("targetCompletionDate", responseDate);
        map.put("habitId", tagId);
        map.put("habitName", tagName);
        map.put("feedImage", url);
        NetworkManager.getInstance().request(context, REQUEST.ADD_TARGET_COMPLETION, new NetworkManager.RequestCallback()
        {
            @Override
            public void onSuccess(REQUEST request, Response response)
            {
                LogTargetResponse response2 = (LogTargetResponse) response.body();
                // Only code 200 touches the database. Any other code leaves the local row
                // unchanged, so its status stays as it was and nothing in this class retries it.
                if (response2.getCode() == 200)
                {
                    LogTargetData data = response2.getData();
                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", "old");
                    int activityId = data.getActivityId();
                    CommonMethods.saveIntPreferences(context, "currentAchievementLogServerId", activityId);
                    contentValues.put("activityId", "" + data.getActivityId());
                    String feedImage = data.getFeedImage();
                    if (!TextUtils.isEmpty(feedImage))
                    {
                        contentValues.put("urlImage", feedImage);
                    }
                    databaseHandler.updateTargetCompleteFeedByLocalId(localActivityId, contentValues);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response)
            {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Sends a target completion to the server and reconciles the local feed row identified by
     * localActivityId. Text, habit name and type are URL-encoded first. The request uses the
     * application context, which outlives the caller's screen while the call is in flight.
     */
    public static void sendTargetCompletion(final Context context, String type, String targetValue, String targetDate, final String responseDate, String accomplishmentText, String privacy, String url, String tagId, String tagName, final String localActivityId)
    {
        CommonMethods.printLog("v", "Send target completion  request=", context + type + targetValue + responseDate + accomplishmentText + url + tagId + tagName);
        try
        {
            accomplishmentText = URLEncoder.encode(accomplishmentText, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            CommonMethods.printStackTrace(e);
        }
        try
        {
            tagName = URLEncoder.encode(tagName, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            CommonMethods.printStackTrace(e);
        }
        try
        {
            type = URLEncoder.encode(type, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            CommonMethods.printStackTrace(e);
        }
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("accomplishmentText", accomplishmentText);
        map.put("targetType", type);
        map.put("targetValue", targetValue);
        map.put("targetCompletionDate", responseDate);
        map.put("habitId", tagId);
        map.put("habitName", tagName);
        map.put("feedImage", url);
        NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.ADD_TARGET_COMPLETION, new NetworkManager.RequestCallback()
        {
            @Override
            public void onSuccess(REQUEST request, Response response)
            {
                LogTargetResponse response2 = (LogTargetResponse) response.body();
                if (response2.getCode() == 200)
                {
                    LogTargetData data = response2.getData();
                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context.getApplicationContext());
                    ContentValues contentValues = new ContentValues();
                    // Setting the status to "old" together with the server activityId marks the
                    // row as acknowledged by the server.
                    contentValues.put("status", "old");
                    int activityId = data.getActivityId();
                    CommonMethods.saveIntPreferences(context, "currentAchievementLogServerId", activityId);
                    contentValues.put("activityId", "" + data.getActivityId());
                    String feedImage = data.getFeedImage();
                    // The local image URL is replaced only when the server returns a non-empty
                    // feed image, so an empty reply keeps the URL that was stored locally.
                    if (!TextUtils.isEmpty(feedImage))
                    {
                        contentValues.put("urlImage", feedImage);
                    }
                    databaseHandler.updateTargetCompleteFeedByLocalId(localActivityId, contentValues);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response)
            {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Broadcasts a card action inside this app only, because setPackage limits delivery to the
     * app's own receivers. The action string comes from getActionFilter, so an unmapped code
     * arrives as card_action_none. The card id and the card itself are attached only when a card
     * is given.
     */
    public static void sendActionBroadcast(Context context, int action, Card card)
    {
        String actionFilter = getActionFilter(action);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(actionFilter);
        intent.putExtra("buttonAction", action);
        if (card != null)
        {
            intent.putExtra("userCardId", card.getGeneric().getUserCardId());
            intent.putExtra("card", card);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Parses an int and returns 0 for any failure. For example, null, an empty string, "12a" or a
     * value beyond int range all give 0 after the stack trace is logged.
     */
    public static int parseInt(String text)
    {
        int value;
        try
        {
            value = Integer.parseInt(text);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
            value = 0;
        }
        return value;
    }

    /**
     * ORs the action bits into today's stored flag word. If the stored date is not today, the date
     * is updated and the old bits are dropped first. For example, stored 2 today plus action 4
     * gives 6, but stored 2 from another day plus action 4 gives 4. A refresh broadcast (code 50)
     * follows so listeners redraw.
     */
    public static void setLogFlag(Context context, int action)
    {
        String preferences = (String) CommonMethods.getPreferences(context, "key_player_log_track_date", 2);
        int i = (Integer) CommonMethods.getPreferences(context, "key_player_log_track", 1);
        if (!preferences.equals(CommonMethods.getCurrentDate()))
        {
            CommonMethods.saveStringPreferences(context, "key_player_log_track_date", CommonMethods.getCurrentDate());
            i = 0;
        }
        CommonMethods.saveIntPreferences(context, "key_player_log_track", action | i);
        sendActionBroadcast(context, 50, null);
    }

    /**
     * Returns true only when every bit of flag is set in today's word, and a word saved on another
     * day counts as 0. For example, stored 7 with flag 6 gives 7 & 6 = 6, which is true, and
     * stored 5 with flag 6 gives 4, which is false.
     */
    public static boolean isLogFlagSet(Context context, int flag)
    {
        String preferences = (String) CommonMethods.getPreferences(context, "key_player_log_track_date", 2);
        int flag1 = (Integer) CommonMethods.getPreferences(context, "key_player_log_track", 1);
        if (!preferences.equals(CommonMethods.getCurrentDate()))
        {
            flag1 = 0;
        }
        return (flag1 & flag) == flag;
    }

    /**
     * Sets a habit log bit only when calendar falls on today. The slot string is first mapped to
     * an index and then to a bit: "1" gives 128, "2" gives 64, "3" gives 256, "4" gives 16, and
     * "5" or any other slot gives 512.
     */
    public static void setHabitCompleteFlag(Context context, Calendar calendar, String time_slot)
    {
        int status = -1;
        Calendar instance = Calendar.getInstance();
        // Copying the current time of day into the given calendar makes the millisecond comparison
        // true only when the two dates match. The caller's calendar object is changed by these
        // calls.
        calendar.set(Calendar.HOUR_OF_DAY, instance.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, instance.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, instance.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, instance.get(Calendar.MILLISECOND));
        if (instance.getTime().getTime() == calendar.getTime().getTime())
        {
            switch (time_slot)
            {
                case "1":
                    status = 1;
                    break;
                case "2":
                    status = 0;
                    break;
                case "3":
                    status = 2;
                    break;
                case "4":
                    status = 3;
                    break;
                case "5":
                    status = 4;
                    break;
            }
            // An unknown slot leaves status at -1, which falls to the default branch, so it is
            // logged with the same bit as slot "5".
            switch (status)
            {
                case 0:
                    status = 64;
                    break;
                case 1:
                    status = 128;
                    break;
                case 2:
                    status = 256;
                    break;
                case 3:
                    status = 16;
                    break;
                default:
                    status = 512;
                    break;
            }
            setLogFlag(context, status);
        }
    }

    /**
     * Maps a meal or time-of-day name, compared without case, to a flag word and records it with
     * setLogFlag. Every constant here is odd, so the lowest bit, which is also the default for
     * unrecognised names, is always set along with any meal bit.
     */
    public static void setLogFoodFlags(Context context, String mealOrTime)
    {
        int status = 1;
        if (mealOrTime.equalsIgnoreCase("Breakfast"))
        {
            status = 2097153;
        }
        else if (mealOrTime.equalsIgnoreCase("Lunch"))
        {
            status = 4194305;
        }
        else if (mealOrTime.equalsIgnoreCase("Dinner"))
        {
            status = 16777217;
        }
        else if (mealOrTime.equalsIgnoreCase("Morning") || mealOrTime.equalsIgnoreCase("Afternoon") || mealOrTime.equalsIgnoreCase("Evening"))
        {
            status = 8388609;
        }
        setLogFlag(context, status);
    }

    /**
     * Shares text, plus an image when a URL is given. With no URL, the plain text chooser opens at
     * once. Offline, only a toast is shown. Otherwise Picasso downloads the bitmap, which is
     * written to the shared temp JPEG and sent as a stream.
     */
    public static void shareViaPicasso(final Context context, String imageURL, String subject, String body)
    {
        final Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        share.putExtra("android.intent.extra.SUBJECT", subject);
        share.putExtra("android.intent.extra.TEXT", body);
        share.setType("text/plain");
        if (imageURL != null && !TextUtils.isEmpty(imageURL))
        {
            if (CommonMethods.isNetworkAvailable(context))
            {
                CommonMethods.shortToast(context, "Please wait while activity is getting ready to be shared");
                Picasso.with(context).load(imageURL).into(new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
                    {
                        CommonMethods.printLog("d", "shareViaPicasso", "onBitmapLoaded : start");
                        // The temp folder under the app cache is created on demand. Every share
                        // helper here writes to the same tmpShareFile.jpg, so each share
                        // overwrites the image from the last one.
                        File dirFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp");
                        if (!dirFile.exists())
                        {
                            dirFile.mkdirs();
                        }
                        File shareFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp" + File.separator + "tmpShareFile.jpg");
                        try
                        {
                            shareFile.createNewFile();
                            // The file is made readable to all, and the URI below is built with
                            // the authority "<package>.fileprovider". That authority must match
                            // the provider declared for the app, or getUriForFile throws and the
                            // catch only logs it.
                            shareFile.setReadable(true, false);
                            FileOutputStream fos = new FileOutputStream(shareFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            CommonMethods.printLog("e", "ImagesUtils", "share file created");
                            Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", shareFile);
                            // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets
                            // the app chosen in the chooser read the content URI.
                            share.addFlags(1);
                            share.putExtra("android.intent.extra.STREAM", photoURI);
                            share.setType("image/*");
                            context.startActivity(Intent.createChooser(share, "Share Via"));
                            CommonMethods.printLog("e", "ImagesUtils", "share file intent fired");
                        }
                        catch (Exception e)
                        {
                            CommonMethods.printStackTrace(e);
                        }
                        CommonMethods.printLog("d", "shareViaPicasso", "onBitmapLoaded : end");
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable)
                    {
                        CommonMethods.printLog("e", "shareViaPicasso", "onBitmapFailed");
                        // On a download failure the user gets a retry toast and no chooser opens,
                        // so the text is not shared without its image.
                        CommonMethods.shortToast(context, "Please try again");
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable)
                    {
                        CommonMethods.printLog("d", "shareViaPicasso", "onPrepareLoad");
                    }
                });
            }
            else
            {
                CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
            }
        }
        else
        {
            context.startActivity(Intent.createChooser(share, "Share Via"));
        }
    }

    /**
     * Shares a watermarked image fetched through ImagesUtils at the given width and height, with
     * the same text-only and offline fallbacks as shareViaPicasso.
     */
    public static void share(final Context context, String imageURL, String subject, String body, final int width, final int height)
    {
        // for card get array of share image if needed
        if(imageURL != null)
        {
            // Card image fields may hold a comma-separated list, and only the first entry is
            // shared. For example, "a.jpg,b.jpg" becomes "a.jpg". A string with no comma is kept
            // whole.
            imageURL = imageURL.split(",")[0];
        }
        final Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        share.putExtra("android.intent.extra.SUBJECT", subject);
        share.putExtra("android.intent.extra.TEXT", body);
        share.setType("text/plain");
        if (imageURL != null && !TextUtils.isEmpty(imageURL))
        {
            if (CommonMethods.isNetworkAvailable(context))
            {
                ImagesUtils.getWaterMarkedImage(context.getApplicationContext(), imageURL, new ImagesUtils.ShareImageLoadListener()
                {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap)
                    {
                        File dirFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp");
                        if (!dirFile.exists())
                        {
                            dirFile.mkdirs();
                        }

                        // isDirectoryEmpty clears the plain files in the temp folder before the
                        // new image is written. Its result gates the write, and since it always
                        // returns true the write always follows.
                        if (CardCommon.isDirectoryEmpty(dirFile))
                        {

                            File shareFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp" + "tmpShareFile.jpg");
                            if (shareFile.exists())
                            {
                                shareFile.delete();
                            }
                            try
                            {
                                shareFile.createNewFile();
                                shareFile.setReadable(true, false);
                                FileOutputStream fos = new FileOutputStream(shareFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();
                                // The bitmap is recycled once compressed, so the listener must not
                                // hand out a bitmap that is still shown elsewhere.
                                bitmap.recycle();
                                CommonMethods.printLog("e", "ImagesUtils", "share file created");

                                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", shareFile);
                                share.addFlags(1);
                                share.putExtra("android.intent.extra.STREAM", photoURI);
                                share.setType("image/*");
                                context.startActivity(Intent.createChooser(share, "Share Via"));
                                CommonMethods.printLog("e", "ImagesUtils", "share file intent fired");
                            }
                            catch (Exception e)
                            {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onLoadFail()
                    {
                        CommonMethods.shortToast(context, "Please try again");
                    }
                }, width, height);
            }
            else
            {
                CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
            }
        }
        else
        {
            context.startActivity(Intent.createChooser(share, "Share Via"));
        }
    }

    /**
     * Shares text and an optional image, limited to one target app when packageName is WhatsApp or
     * Twitter, compared without case. Any other package name leaves the chooser open to all apps.
     * The image path and fallbacks match the other share helpers.
     */
    public static void share(final Context context, String imageURL, String subject, String body, final String packageName)
    {
        final Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        share.putExtra("android.intent.extra.SUBJECT", subject);
        share.putExtra("android.intent.extra.TEXT", body);
        share.setType("text/plain");
        //for share on social
        if (packageName.equalsIgnoreCase("com.whatsapp"))
        {
            share.setPackage("com.whatsapp");
        }
        else if (packageName.equalsIgnoreCase("com.twitter.android"))
        {
            share.setPackage("com.twitter.android");
        }
        if (imageURL != null && !TextUtils.isEmpty(imageURL))
        {
            if (CommonMethods.isNetworkAvailable(context))
            {
                ImagesUtils.getImage(context.getApplicationContext().getApplicationContext(), imageURL, new ImagesUtils.ShareImageLoadListener()
                {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap)
                    {
                        try
                        {
                            File dirFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp");
                            if (!dirFile.exists())
                            {
                                dirFile.mkdirs();
                            }

                            // The file path is built from dirFile, so it lands inside the temp
                            // folder created just above.
                            File shareFile = new File(dirFile.getPath() + File.separator + "tmpShareFile.jpg");
                            try
                            {
                                shareFile.createNewFile();
                                shareFile.setReadable(true, false);
                                FileOutputStream fos = new FileOutputStream(shareFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();
                                bitmap.recycle();
                                CommonMethods.printLog("e", "ImagesUtils", "share file created");
                                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", shareFile);
                                share.addFlags(1);
                                share.putExtra("android.intent.extra.STREAM", photoURI);
                                share.setType("image/*");
                                context.startActivity(Intent.createChooser(share, "Share Via"));
                                CommonMethods.printLog("e", "ImagesUtils", "share file intent fired");
                            }
                            catch (Exception e)
                            {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                        catch (Exception e)
                        {
                            CommonMethods.printLog("e", "ImagesUtils", "share file intent fired");
                        }
                    }

                    @Override
                    public void onLoadFail()
                    {
                        CommonMethods.shortToast(context, "Please try again");
                    }
                });
            }
            else
            {
                CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
            }
        }
        else
        {
            context.startActivity(Intent.createChooser(share, "Share Via"));
        }
    }

    /**
     * Shares a card's rendered image through ImagesUtils.getShareCardImage. Card 286 uses its
     * share description as subject and text plus a hashtag line. Other cards with a non-zero share
     * image flag get only the hashtag line, and a flag of 0 adds no text at all.
     */
    public static void shareCard(final Context context, final Card card)
    {
        //Creating sendIntent and setting it's action.
        final Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        //create share text
        if (card.getUserCardId() == 286)
        {
            share.putExtra(Intent.EXTRA_SUBJECT, card.getUi().getCardShareDescription());
            share.putExtra(Intent.EXTRA_TEXT, card.getUi().getCardShareDescription() + " #BeTheForce @GalriDex");
        }
        else if (card.getGeneric().getShareImageFlag() != 0)
        {
            share.putExtra(Intent.EXTRA_TEXT, "#BeTheForce @GalriDex");
        }

        share.setType("text/plain");

        ImagesUtils.getShareCardImage(context.getApplicationContext(), card, new ImagesUtils.ShareImageLoadListener()
        {
            @Override
            public void onLoadSuccess(Bitmap bitmap)
            {
                // For card 286 with share image flag 2, the bitmap is drawn over a white canvas,
                // so transparent areas become white in the JPEG instead of black.
                if (card.getUserCardId() == 286 && card.getGeneric().getShareImageFlag() == 2)
                {
                    Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    bitmap = bmOverlay;
                }
                File dirFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp");
                if (!dirFile.exists())
                {
                    dirFile.mkdirs();
                }
                File shareFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp" + File.separator + "tmpShareFile.jpg");
                try
                {
                    shareFile.createNewFile();
                    shareFile.setReadable(true, false);
                    FileOutputStream fos = new FileOutputStream(shareFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    CommonMethods.printLog("e", "ImagesUtils", "share file created");
                    Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", shareFile);
                    share.addFlags(1);
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.setType("image/*");
                    context.startActivity(Intent.createChooser(share, "Share Via"));
                    CommonMethods.printLog("e", "ImagesUtils", "share file intent fired");
                    // The bitmap is recycled after the chooser is launched, because the data is
                    // already written to the file.
                    bitmap.recycle();
                }
                catch (Exception e)
                {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onLoadFail()
            {
                CommonMethods.shortToast(context, "Please try again");
            }
        });

        // The share broadcast is sent right after the image request is made and does not depend on
        // whether the image load succeeds.
        sendActionBroadcast(context, 9, card);
    }

    // deletes the plain files inside the directory; always returns true
    public static boolean isDirectoryEmpty(File dir)
    {
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            if (children != null)
            {
                for (String file : children)
                {
                    File myFile = new File(dir, file);
                    if (!myFile.isDirectory())
                    {
                        myFile.delete();
                    }
                }
            }
        }
        return true;
    }

    /**
     * True for a non-null list with at least one element. Null and empty lists both give false.
     */
    public static boolean isCardAvailable(List list)
    {
        return list != null && list.size() > 0;
    }

    /**
     * Shares a card into the app's social feed by wrapping it in a FeedsModel of type
     * dynamic_card. The card's share image flag travels in the intensity field as a string. The
     * share broadcast follows.
     */
    public static void shareDynamicCard(Context context, Card card)
    {
        FeedsModel feedsModel = new FeedsModel();
        feedsModel.setActivityType("dynamic_card");
        feedsModel.setFeedImage(card.getUi().getCardImageUrl());
        feedsModel.setName(card.getUi().getCardTitle());
        feedsModel.setDonationText(card.getUi().getCardShareDescription());
        feedsModel.setSource("GalriDex");
        feedsModel.setIntensity(card.getGeneric().getShareImageFlag() + "");
        CommonMethods.shareData(context, feedsModel);
        sendActionBroadcast(context, 9, card);
    }

    /**
     * Copies the generic block's id onto the card's own userCardId before the upsert, because
     * removeCardFromDatabase looks cards up by that top-level field. The caller must already be
     * inside a Realm write transaction, as saveCardsIntoDatabase is.
     */
    public static void saveCardIntoDatabase(Card card, Realm realm)
    {
        card.setUserCardId(card.getGeneric().getUserCardId());
        realm.copyToRealmOrUpdate(card);
    }

    /**
     * Rebuilds each card's showCount inside one transaction. All counts are reset to 0, invalid or
     * expired cards are reported and deleted, and each card that is still eligible gets the next
     * number starting from 1. Later queries treat showCount greater than 0 as visible. Card types
     * other than onetime, recurring, mycards and app keep a count of 0.
     */
    public static void checkCards(Context context)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Card> results = realm.where(Card.class).findAll();
        long currentTime = System.currentTimeMillis();
        //set show counter to zero
        realm.beginTransaction();
        for (Card card : results)
        {
            card.setShowCount(0);
        }
        //increment show counter for card to be shown
        int temp = 1;
        for (Card card : results)
        {
            // showTime is the expiry plus repeatAfter hours (3,600,000 ms each). For example, a
            // card that expires at 10:00 with repeatAfter 24 becomes showable again at 10:00 the
            // next day.
            long endTime = DateTimeUtils.dateFormatToMillis(card.getData().getCardExpiryDateTime(), "yyyy-MM-dd HH:mm:ss");
            long showTime = card.getData().getRepeatAfter() * 3600000L + endTime;
            if (!isCardValidForThisVersion(context, card.getGeneric().getMinimumVersion()))
            {
                // Server reports are sent only when online. Offline, the card is still deleted
                // locally but no action is queued, because cardActionTaken is never reached.
                if (CommonMethods.isNetworkAvailable(context))
                {
                    sendCardAction(context, String.valueOf(card.getUserCardId()), 7);
                }
                deleteCardFromRealm(card);
                continue;
            }
            // Server card types are shown until they expire. A missing expiry, a passed expiry or
            // a deleted mark reports action 10 and removes the card.
            if (card.getGeneric().getCardType().equalsIgnoreCase("onetime") || card.getGeneric().getCardType().equalsIgnoreCase("recurring") || card.getGeneric().getCardType().equalsIgnoreCase("mycards"))
            {
                if (TextUtils.isEmpty(card.getData().getCardExpiryDateTime()))
                {
                    if (CommonMethods.isNetworkAvailable(context))
                    {
                        sendCardAction(context, String.valueOf(card.getUserCardId()), 10);
                    }
                    deleteCardFromRealm(card);
                }
                else
                {
                    if (endTime < currentTime || card.getGeneric().isDeleted())
                    {
                        if (CommonMethods.isNetworkAvailable(context))
                        {
                            sendCardAction(context, String.valueOf(card.getUserCardId()), 10);
                        }
                        deleteCardFromRealm(card);
                    }
                    else
                    {
                        card.setShowCount(temp++);
                    }
                }
            }
            else if (card.getGeneric().getCardType().equalsIgnoreCase("app"))
            {
                // && binds tighter than ||, so this reads as (no SQL and action type not 7) or
                // deleted. Cards with SQL or with action type 7 go through isCardValidSQL in the
                // else branch.
                if (TextUtils.isEmpty(card.getData().getAndroidSQL()) && (card.getGeneric().getCardActionType() != 7) || card.getGeneric().isDeleted())
                {
                    // A non-deleted app card shows before its expiry and again once showTime has
                    // passed. Between those two times it keeps a count of 0 and stays stored. Only
                    // deleted cards are reported with action 11 and removed.
                    if (!card.getGeneric().isDeleted() && showTime < currentTime)
                    {
                        card.setShowCount(temp++);
                    }
                    else
                    {
                        if (!card.getGeneric().isDeleted() && endTime > currentTime)
                        {
                            card.setShowCount(temp++);
                        }
                        else
                        {
                            if (card.getGeneric().isDeleted())
                            {
                                if (CommonMethods.isNetworkAvailable(context))
                                {
                                    sendCardAction(context, String.valueOf(card.getUserCardId()), 11);
                                }
                                deleteCardFromRealm(card);
                            }
                        }
                    }
                }
                else
                {
                    // A card that fails its SQL or data check is skipped and keeps the 0 set
                    // above, so it stays stored but hidden until a later check passes.
                    if (!isCardValidSQL(context, card))
                    {
                        continue;
                    }
                    if (!card.getGeneric().isDeleted() && showTime < currentTime)
                    {
                        card.setShowCount(temp++);
                    }
                    else
                    {
                        if (!card.getGeneric().isDeleted() && endTime > currentTime)
                        {
                            card.setShowCount(temp++);
                        }
                        else
                        {
                            if (card.getGeneric().isDeleted())
                            {
                                if (CommonMethods.isNetworkAvailable(context))
                                {
                                    sendCardAction(context, String.valueOf(card.getUserCardId()), 11);
                                }
                                deleteCardFromRealm(card);
                            }
                        }
                    }
                }
            }
        }
        // All resets, renumbering and deletions commit together. realm.close releases this
        // thread's instance from getDefaultInstance.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns true when there is no minimum version or no context, false when the installed
     * versionName is lower than the minimum, and false if reading or comparing the version throws.
     */
    public static boolean isCardValidForThisVersion(Context context, String minimumVersion)
    {
        boolean result = true;
        if (minimumVersion != null && context != null)
        {
            try
            {
                String versionNameClient = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (compareVersions(versionNameClient, minimumVersion) < 0)
                {
                    result = false;
                }
            }
            catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Compares dotted versions after stripping every character except digits and dots. Missing or
     * empty parts count as 0. For example, "1.10.2-beta" against "1.9" compares 1 with 1 and then
     * 10 with 9, giving 1, and "2.0" against "2" gives 0. A digit run too long for an int makes
     * parseInt throw.
     */
    private static int compareVersions(String first, String second)
    {
        String[] a = first.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = second.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            int x = (i < a.length && !a[i].isEmpty()) ? Integer.parseInt(a[i]) : 0;
            int y = (i < b.length && !b[i].isEmpty()) ? Integer.parseInt(b[i]) : 0;
            if (x != y)
            {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the digits and returns the first three. For example, "v2.3.1" becomes "231". With
     * fewer than three digits, as in "2.1", substring throws and the method returns the initial
     * empty string.
     */
    public static String getNumberString(String version)
    {
        StringBuilder buffer = new StringBuilder();
        for (int letterFrom = 0; letterFrom < version.length(); ++letterFrom)
        {
            char c = version.charAt(letterFrom);
            if (c >= '0' && c <= '9')
            {
                buffer.append(c);
            }
        }
        String versionString = "";
        try
        {
            versionString = buffer.toString().trim().substring(0, 3);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return versionString;
    }

    /**
     * Converts the numeric action code to a string for cardActionTaken.
     */
    public static void sendCardAction(Context context, String cardId, int action)
    {
        cardActionTaken(context, cardId, String.valueOf(action));
    }

    /**
     * Cards with action type 7 are valid only while CommonMethods.isAllDataAvailable is false. Any
     * other card runs its stored SQL and is valid when the first column of the returned cursor is
     * non-zero. A null cursor makes the card invalid.
     */
    public static boolean isCardValidSQL(Context context, Card card)
    {
        boolean cardIsvalid = false;
        if (card.getGeneric().getCardActionType() == 7)
        {
            return !CommonMethods.isAllDataAvailable(context);
        }
        Cursor cursor = CommonMethods.rawQuery(context, card.getData().getAndroidSQL());
        if (cursor != null)
        {
            if (cursor.getInt(0) != 0)
            {
                cardIsvalid = true;
            }
            else
            {
                cardIsvalid = false;
            }
        }
        return cardIsvalid;
    }

    /**
     * Returns up to three feed cards, after checkCards has refreshed the counts. Popup cards
     * (action type 3) are excluded, and offline only cards marked offline-possible remain. Sorting
     * is by priorityOrder and then subPriorityOrder, both ascending.
     */
    public static List getCardsList(Context context)
    {
        checkCards(context);
        Sort ASC = Sort.ASCENDING;
        boolean networkAvailable = CommonMethods.isNetworkAvailable(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Card> results;
        if (networkAvailable)
        {
            results = realm.where(Card.class).greaterThan("showCount", 0).notEqualTo("generic.cardActionType", 3).findAll();
            results = results.sort("data.priorityOrder", ASC, "data.subPriorityOrder", ASC);
        }
        else
        {
            results = realm.where(Card.class).greaterThan("showCount", 0).notEqualTo("generic.cardActionType", 3).equalTo("data.isOfflinePossible", true).findAll();
            results = results.sort("data.priorityOrder", ASC, "data.subPriorityOrder", ASC);
        }
        // copyFromRealm detaches the cards, so they stay readable after the realm is closed on the
        // next line. The sublist caps the result at three, so five eligible cards give three, and
        // two give two.
        List response = new ArrayList<>(realm.copyFromRealm(results.subList(0, results.size() <= 3 ? results.size() : 3)));
        realm.close();
        for (int i = 0; i < response.size(); i++)
        {
            // The analytics object is rebuilt from the JSON string that saveCardsIntoDatabase
            // stored. A card whose string fails to parse is returned without it, and only the
            // stack trace is printed.
            try
            {
                ((Card) response.get(i)).setAnalyticsItems(new JsonParser().parse(((Card) response.get(i)).getAnalyticsItemsString()).getAsJsonObject());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Returns every eligible popup card (action type 3) as detached copies, sorted like
     * getCardsList but with no limit. checkCards runs first, so the counts are current.
     */
    public static List getPopupCardsList(Context context)
    {
        checkCards(context);
        Sort ASC = Sort.ASCENDING;
        boolean networkAvailable = CommonMethods.isNetworkAvailable(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Card> results;
        if (networkAvailable)
        {
            results = realm.where(Card.class).greaterThan("showCount", 0).equalTo("generic.cardActionType", 3).findAll();
            results = results.sort("data.priorityOrder", ASC, "data.subPriorityOrder", ASC);
        }
        else
        {
            results = realm.where(Card.class).greaterThan("showCount", 0).equalTo("generic.cardActionType", 3).equalTo("data.isOfflinePossible", true).findAll();
            results = results.sort("data.priorityOrder", ASC, "data.subPriorityOrder", ASC);
        }
        List response = new ArrayList<>(realm.copyFromRealm(results));
        realm.close();
        return response;
    }

    // call to send actions which are taken on a card to the server
    public static void cardActionTaken(Context context, String cardId, String cardAction)
    {
        if (context != null)
        {
            //send all actions on server irrespective of any card type
            if (CommonMethods.isNetworkAvailable(context))
            {
                // The card id and the action string are the only fields this method adds to the
                // query map. Both callbacks are empty, so a failed send is neither retried nor
                // queued.
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put("cardUserId", cardId);
                map.put("cardUserAction", cardAction);

                NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.SEND_DYNAMIC_CARD_ACTION_SOCIAL, new NetworkManager.RequestCallback()
                {
                    @Override
                    public void onFailure(REQUEST request, Response response)
                    {

                    }

                    @Override
                    public void onSuccess(REQUEST request, Response response)
                    {

                    }
                });
            }
            else
            {
                // Offline, the action is stored as a CardOfflineActions row in its own transaction
                // so it can be sent later. A null context skips both the send and the queue.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                CardOfflineActions cardOfflineActions = realm.createObject(CardOfflineActions.class);
                cardOfflineActions.setUserCardId(cardId);
                cardOfflineActions.setUserCardAction(cardAction);
                realm.commitTransaction();
                realm.close();
            }
        }
    }

    /**
     * Removes a card the user has dismissed. App cards are kept but expire now, with count 0 and
     * not visible, so checkCards hides them until repeatAfter hours have passed. All other card
     * types are deleted. A null argument cancels the transaction, and an id that is not found
     * commits nothing.
     */
    public static void removeCardFromDatabase(Card response, int flag)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (response != null)
        {
            Card card = realm.where(Card.class).equalTo("userCardId", response.getUserCardId()).findFirst();
            if (card != null)
            {
                if (card.getGeneric().getCardType().equalsIgnoreCase("app"))
                {
                    String date = DateTimeUtils.millisToDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    card.getData().setCardExpiryDateTime(date);
                    card.setShowCount(0);
                    card.setVisible(false);
                }
                else
                {
                    deleteCardFromRealm(card);
                }
            }
            realm.commitTransaction();
        }
        else
        {
            realm.cancelTransaction();
        }
        realm.close();
    }

    /**
     * Deletes the four child objects before the card itself, because once the card is deleted its
     * getters can no longer reach them. This must run inside an open write transaction.
     */
    public static void deleteCardFromRealm(Card card)
    {
        card.getGeneric().deleteFromRealm();
        card.getData().deleteFromRealm();
        card.getFunctionality().deleteFromRealm();
        card.getUi().deleteFromRealm();
        card.deleteFromRealm();
    }

    /**
     * Replaces the [[startDate]] and [[endDate]] placeholders with dates read from preferences.
     * Any failure, such as a missing or unparsable preference or a null text, is logged, and the
     * text is returned with whatever replacements were made before the failure.
     */
    public static String replaceTagsWithValues(Context context, String text)
    {
        try
        {
            //replace Start date
            if (text.contains("[[startDate]]"))
            {
                String logMaxDate = (String) CommonMethods.getPreferences(context, "KEY_MAXLOGDATE_COMMON_NEW", 2);
                Date date = CustomDateFormat.getDateYyyyMmDd().parse(logMaxDate);
                text = text.replace("[[startDate]]", UnitDateTime.getDisplayDate(date));
            }
            //replace end date
            if (text.contains("[[endDate]]"))
            {
                String endDateMillis = (String) CommonMethods.getPreferences(context, "KEY_APP_LOGIN_DATE", 2);
                // The login date preference is read as yyyy-MM-dd and shown as day, short month
                // name and year.
                text = text.replace("[[endDate]]", DateTimeUtils.millisToDateFormat(DateTimeUtils.dateFormatToMillis(endDateMillis, "yyyy-MM-dd"), "dd MMM yyyy"));
            }
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return text;
    }

    /**
     * Saves the server's last-update marker under the preference for each card type, compared
     * without case. Recurring cards also record the current time as the API call time. An unknown
     * type saves nothing.
     */
    public static void saveLastUpdateValues(Context context, String cardType, String cardsLastUpdate)
    {
        if (cardType.equalsIgnoreCase("app"))
        {
            CommonMethods.saveStringPreferences(context, "APPV_APP_CARD_LAST_UPDATE", cardsLastUpdate);
        }
        else if (cardType.equalsIgnoreCase("onetime"))
        {
            CommonMethods.saveStringPreferences(context, "APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE", cardsLastUpdate);
        }
        else if (cardType.equalsIgnoreCase("recurring"))
        {
            CommonMethods.saveStringPreferences(context, "APPV_RECURRING_CARD_LAST_UPDATE", cardsLastUpdate);
            CommonMethods.saveStringPreferences(context, "APPV_SERVER_CARD_API_CALL_DATE", DateTimeUtils.millisToDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
        else if (cardType.equalsIgnoreCase("mycards"))
        {
            CommonMethods.saveStringPreferences(context, "APPV_SERVER_MY_CARDS_LAST_UPDATE", cardsLastUpdate);
        }
    }

    /**
     * Upserts every non-null card from the response in one transaction. A null response, data
     * block or card list writes nothing.
     */
    public static void saveCardsIntoDatabase(DynamicCardsModel response)
    {
        if (response != null && response.getData() != null && response.getData().getCards() != null)
        {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (Card card : response.getData().getCards())
            {
                if (card != null)
                {
                    // analyticsItems is stored as a Gson JSON string, and getCardsList parses it
                    // back into an object when it reads the cards.
                    card.setAnalyticsItemsString(new Gson().toJson(card.getAnalyticsItems()));
                    CardCommon.saveCardIntoDatabase(card, realm);
                }
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Shows the highest-priority popup card. The card image is loaded first with Glide, and only
     * when it is ready does DynamicActivity open. Opening from HomeBaseTabActivity uses request
     * code 4444, so that activity receives the result.
     */
    public static void showPopupCards(Context context)
    {
        List list = CardCommon.getPopupCardsList(context);
        if (CardCommon.isCardAvailable(list) && list.size() > 0)
        {
            final Card card = (Card) list.get(0);
            if (context != null && !smartCardPopup)
            {
                smartCardPopup = true;
                Glide.with(context).load(card.getUi().getCardImageUrl()).into(new SimpleTarget<GlideDrawable>()
                {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation)
                    {
                        if (context instanceof HomeBaseTabActivity)
                        {
                            ((HomeBaseTabActivity) context).startActivityForResult(new Intent(context, DynamicActivity.class).putExtra("card", card), 4444);
                        }
                        else
                        {
                            context.startActivity(new Intent(context, DynamicActivity.class).putExtra("card", card));
                        }
                        // The card is reported as seen through VisibleDynamicCard only when
                        // online. Offline, the popup still opens but nothing is reported.
                        if (CommonMethods.isNetworkAvailable(context))
                        {
                            new VisibleDynamicCard(context, card.getGeneric().getUserCardId() + "");
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable)
                    {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            }
        }
    }

    /**
     * Like the simpler shareViaPicasso, but the downloaded image is post-processed first. With
     * addWaterMark it is scaled to fit within 480 by 480 and gets the brand mark in the
     * bottom-right corner. Without it, the image is flattened onto white so transparency does not
     * turn black in the JPEG.
     */
    public static void shareViaPicasso(final Context context, String imageURL, String subject, String body, String packageName, final boolean addWaterMark, final float waterMarkRatio, final boolean changeBGColor, final int bgColor)
    {
        final Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        share.putExtra("android.intent.extra.SUBJECT", subject);
        share.putExtra("android.intent.extra.TEXT", body);
        share.setType("text/plain");
        if (imageURL != null && !TextUtils.isEmpty(imageURL))
        {
            if (CommonMethods.isNetworkAvailable(context))
            {
                CommonMethods.shortToast(context, "Please wait while activity is getting ready to be shared");
                Picasso.with(context).load(imageURL).into(new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
                    {
                        Bitmap output = null;
                        if (addWaterMark)
                        {
                            Bitmap watermark = scaleSharingBitmap(bitmap, 480, 480);
                            Bitmap result = addBrandWatermark(watermark, BitmapFactory.decodeResource(
                                    context.getResources(), R.drawable.ic_galridex_watermark), waterMarkRatio, changeBGColor, bgColor);
                            output = result;
                        }
                        else
                        {
                            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                            Canvas canvas = new Canvas(output);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                        }
                        CommonMethods.printLog("d", "shareViaPicasso", "onBitmapLoaded : start");
                        File dirFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp");
                        if (!dirFile.exists())
                        {
                            dirFile.mkdirs();
                        }
                        File shareFile = new File(CommonMethods.getCacheDir(context) + File.separator + "temp" + File.separator + "tmpShareFile.jpg");
                        try
                        {
                            shareFile.createNewFile();
                            shareFile.setReadable(true, false);
                            FileOutputStream fos = new FileOutputStream(shareFile);
                            output.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            CommonMethods.printLog("e", "ImagesUtils", "share file created");
                            Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", shareFile);
                            share.addFlags(1);
                            share.putExtra("android.intent.extra.STREAM", photoURI);
                            share.setType("image/*");
                            context.startActivity(Intent.createChooser(share, "Share Via"));
                            CommonMethods.printLog("e", "ImagesUtils", "share file intent fired");
                        }
                        catch (Exception e)
                        {
                            CommonMethods.printStackTrace(e);
                        }
                        CommonMethods.printLog("d", "shareViaPicasso", "onBitmapLoaded : end");
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable)
                    {
                        CommonMethods.printLog("e", "shareViaPicasso", "onBitmapFailed");
                        CommonMethods.shortToast(context, "Please try again");
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable)
                    {
                        CommonMethods.printLog("d", "shareViaPicasso", "onPrepareLoad");
                    }
                });
            }
            else
            {
                CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
            }
        }
        else
        {
            context.startActivity(Intent.createChooser(share, "Share Via"));
        }
    }

    /**
     * Draws source onto a new ARGB canvas of the same size, optionally filled with bgColor first,
     * then scales the watermark and places it in the bottom-right corner. For example, a 480 by
     * 240 source, a 100 by 50 mark and a ratio of 0.2 give a scale of 0.2 × 240 / 50 = 0.96, so
     * the mark is 96 by 48 and sits at (384, 192).
     */
    public static Bitmap addBrandWatermark(Bitmap source, Bitmap watermark, float waterMarkRatio, boolean changeBGColor, int bgColor)
    {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(result);
        if (changeBGColor)
        {
            canvas.drawColor(bgColor);
        }
        canvas.drawBitmap(source, 0, 0, paint);
        final float ratio = waterMarkRatio * h / watermark.getHeight();
        final Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        RectF rect = new RectF(0, 0, watermark.getWidth(), watermark.getHeight());
        // mapRect gives the mark's scaled size, so the translation puts its corner exactly on the
        // image's bottom-right corner.
        matrix.mapRect(rect);
        matrix.postTranslate(w - rect.width(), h - rect.height());
        canvas.drawBitmap(watermark, matrix, paint);
        return result;
    }

    /**
     * Scales so the longer side equals its desired size while keeping the aspect ratio. Smaller
     * images are enlarged too. For example, 1000 by 500 at 480 by 480 gives 480 by 240, 600 by
     * 1200 gives 240 by 480, and a square always becomes exactly the desired size.
     */
    public static Bitmap scaleSharingBitmap(Bitmap image, int desiredWidth, int desiredHeight)
    {
        int width = image.getWidth();
        int height = image.getHeight();

        if (width > height)
        {
            float ratio = (float) width / (float) desiredWidth;
            height = (int) ((height) / (ratio));
            width = desiredWidth;
        }
        else if (height > width)
        {
            float ratio = (float) height / (float) desiredHeight;
            width = (int) ((width) / (ratio));
            height = desiredHeight;
        }
        else
        {
            width = desiredWidth;
            height = desiredHeight;
        }
        return Bitmap.createScaledBitmap(image, width, height, false);
    }

    /**
     * Maps an action code to a broadcast action string for sendActionBroadcast. For example, 12
     * gives card_action_filter_share_with_galridex_social and 50 gives card_action_refresh. Codes
     * with no mapping, such as 34, return card_action_none.
     */
    public static String getActionFilter(int action)
    {
        if (action == 1)
        {
            return "card_action_read_now";
        }
        if (action == 2)
        {
            return "card_action_read_later";
        }
        if (action == 4)
        {
            return "card_action_skip";
        }
        if (action == 3)
        {
            return "card_action_navigate";
        }
        if (action == 50)
        {
            return "card_action_refresh";
        }
        if (action == 5)
        {
            return "card_action_dismiss";
        }
        if (action == 6)
        {
            return "card_action_player";
        }
        if (action == 7)
        {
            return "card_action_invalid";
        }
        if (action == 8)
        {
            return "card_action_already_display";
        }
        if (action == 9)
        {
            return "card_action_type_share";
        }
        if(action == 52)
        {
            return "card_action_show_dynamic_cards";
        }else if(action == 32)
        {
            return "card_action_call_api";
        }else if(action == 31)
        {
            return "card_action_call_api_navigation";
        }else if(action == 33)
        {
            return "card_action_filter_download_old_data";
        }else if(action == 12)
        {
            return "card_action_filter_share_with_galridex_social";
        }
        return "card_action_none";
    }
}
