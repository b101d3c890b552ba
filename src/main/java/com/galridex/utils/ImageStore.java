/*
 * Builds file paths for named assets under fixed root folders and reads stored image strings from
 * preferences. Most getters pass a fixed base name to getStringPath, which returns the PNG path
 * only if CommonMethods.isFileExist reports it present, else an empty string. getVideoPath builds
 * an MP4 path without checking it exists. getImage reads from the private "AppImages" preferences.
 */
package com.galridex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;

public abstract class ImageStore {

    /**
     * Same lookup as getStringPath with the base name "familyoffer"; callers should treat an empty
     * result as "no banner".
     */
    public static String getImgFamilyBannerAd(Activity activity){

        String ROOT_PATH=  CommonEnviornment.QUIZ_IMG_ROOT_PATH+"/familyoffer";

        if (CommonMethods.isFileExist(activity, ROOT_PATH+".png"))
            return CommonEnviornment.QUIZ_IMG_ROOT_PATH+"/familyoffer"+".png";
        else

            return "";
    }

    public static String getImgBoosterPack( Activity activity){
        return getStringPath(activity,"imgBoosterPack");
    }

    /**
     * Despite its name, the second parameter is any base name without extension; ".png" is added
     * here.
     */
    public static String getStringPath(Activity activity, String imgBoosterPack) {
        String ROOT_PATH=  CommonEnviornment.QUIZ_IMG_ROOT_PATH+"/"+imgBoosterPack;

        if (CommonMethods.isFileExist(activity, ROOT_PATH+".png"))
            return CommonEnviornment.QUIZ_IMG_ROOT_PATH+"/"+imgBoosterPack+".png";
        else

            return "";
    }

    /**
     * No existence check is made, so the returned path may point to a missing file.
     */
    public static String getVideoPath(String videoName){
        return CommonEnviornment.VIDEO_ROOT_PATH+"/"+videoName+".mp4";
    }


    public static String getImgEliminated(Activity activity){
        return getStringPath(activity,"imgEliminated");
    }

    public static String getImgWinner(Activity activity){
        return getStringPath(activity,"imgWinner");
    }

    public static String getImgLogo(Activity activity){
        return getStringPath(activity,"quizLogo");
    }
    public static String getImgSplash(Activity activity){
        return getStringPath(activity,"imgSplashScreen");
    }
    public static String getImgLetsgoLogo(Activity activity){
        return getStringPath(activity,"imgletsgologo");
    }
    public static String getShareImageBg(Activity activity){
        return getStringPath(activity,"shareImageBg");
    }
    /**
     * Returns an empty string when the key has never been stored.
     */
    public static String getImage(Context activity,String key){

        SharedPreferences sp=activity.getSharedPreferences("AppImages",Context.MODE_PRIVATE);
        return sp.getString(key,"");
    }
    public static String getImgPlaySplash(Activity activity){
        return getStringPath(activity,"playSplash");
    }

    public static String getImgPlayLandscapSplash(Activity activity){
        return getStringPath(activity,"playLandscapSplash");
    }
    /**
     * file must be given without the ".png" extension, which getStringPath adds.
     */
    public static String getImgWorkoutAnim( Activity activity,String file){
        return getStringPath(activity,file);
    }



}
