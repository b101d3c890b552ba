/*
 * Plays incoming-call sounds through static state shared across calls. PlayRingtone loops the
 * device's default ringtone and starts repeating vibration, while PlayUHTTone plays a bundled tone
 * once without vibrating. Both keep one Ringtone and the Uri it came from, so switching sounds
 * stops the old tone, while asking for the same sound only resumes it. stopRingtone stops the tone
 * and cancels the Vibrator that vibrateMobile stored in CommonEnviornment.mVibrator.
 */
package com.galridex.videotilo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;

import java.util.List;

public abstract class InComingCallConstant {

    /**
     * One Ringtone is shared by both play methods; it is replaced when the other method's sound
     * is requested.
     */
    public static Ringtone ringtone;

    /**
     * Uri the shared ringtone was built from; each play call compares against it to decide between
     * rebuilding and resuming.
     */
    private static Uri ringtoneSourceUri;

    /**
     * Calling this again while the tone plays leaves the tone alone but restarts vibration.
     */
    public static void PlayRingtone(Context context){
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Intent intent = new Intent();
        // Each package the query returns gets read and write access to the tone's Uri.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, ringtoneUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Create once per sound; later calls only resume a stopped tone, so repeated calls never overlap or
        // restart it.
        if(ringtone == null || !ringtoneUri.equals(ringtoneSourceUri)) {
            // Stops the other sound first so two tones never play at once.
            if(ringtone != null && ringtone.isPlaying()){
                ringtone.stop();
            }
            ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
            ringtoneSourceUri = ringtoneUri;
            // setLooping exists only from Android P; below that the tone plays once.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            }
            ringtone.play();
        }else{
            if(!ringtone.isPlaying()){
                ringtone.play();
            }
        }

        vibrateMobile(context);

    }


    public static void PlayUHTTone(Context context){
        // Points at the bundled raw resource by package name and resource id.
        Uri ringtoneUri = Uri.parse("android.resource://com.branoza.GalriDex/"+R.raw.uht_credited);
        Intent intent = new Intent();
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, ringtoneUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Example: after PlayRingtone, this Uri differs from ringtoneSourceUri, so the looping
        // ringtone is stopped and replaced.
        if(ringtone == null || !ringtoneUri.equals(ringtoneSourceUri)) {
            if(ringtone != null && ringtone.isPlaying()){
                ringtone.stop();
            }
            ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
            ringtoneSourceUri = ringtoneUri;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                // Not looping, so a second call after the tone ends replays it because isPlaying
                // is then false.
                ringtone.setLooping(false);
            }
            ringtone.play();
        }else{
            if(!ringtone.isPlaying()){
                ringtone.play();
            }
        }

    }


    public static void vibrateMobile(Context context){
        CommonMethods.printLog("e","InComingCallConstant", "vibrateMobile");
        // Wait 500 ms, vibrate 500 ms, repeating from the start
        long[] pattern = {500, 500};
        // Kept in the shared field so stopRingtone can cancel this vibration later.
        CommonEnviornment.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CommonEnviornment.mVibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            CommonEnviornment.mVibrator.vibrate(pattern, 0);
        }
    }

    /**
     * Null checks let this run before any play call.
     */
    public static  void stopRingtone(Context context){
        if(ringtone != null){
            if(ringtone.isPlaying()){
                ringtone.stop();
            }
        }
        CommonMethods.printLog("e","InComingCallConstant", "stopRingtone");
        if(CommonEnviornment.mVibrator!= null){
            CommonEnviornment.mVibrator.cancel();
        }
    }
}
