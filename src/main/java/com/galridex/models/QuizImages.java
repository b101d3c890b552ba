/*
 * Holds twelve image or logo references for the quiz as plain Strings, each read and written by
 * its own getter and setter with no checks, and is Serializable so an instance can be written with
 * Java object serialization.
 */
package com.galridex.models;

import java.io.Serializable;

/**
 * Used to get the images and logos for the quiz.
 */
public class QuizImages implements Serializable {
    /**
     * Every field starts as null and stays null until its setter runs, so callers reading a getter
     * must handle null.
     */
    private String imgBoosterPack;
    private String imgEliminated;
    private String imgEliminatedBottom;
    private String imgTrivia;
    private String imgWinner;
    private String quizLogo;
    private String shareImage;
    private String imgSplashScreen;
    /**
     * Lower-case names such as imgletsgologo, imgletsgocountdown and imgwaiting are the field
     * names as written; default Java serialization depends on field names, so renaming one stops
     * objects serialized earlier from being read back.
     */
    private String imgletsgologo;
    private String imgletsgocountdown;
    private String imgwaiting;
    private String shareImageBg;


    /**
     * Each getter and setter pair touches only its own field, so setting one image leaves all the
     * others as they were.
     */
    public String getImgBoosterPack() {
        return imgBoosterPack;
    }

    public void setImgBoosterPack(String imgBoosterPack) {
        this.imgBoosterPack = imgBoosterPack;
    }

    public String getImgEliminated() {
        return imgEliminated;
    }

    public void setImgEliminated(String imgEliminated) {
        this.imgEliminated = imgEliminated;
    }

    public String getImgEliminatedBottom() {
        return imgEliminatedBottom;
    }

    public void setImgEliminatedBottom(String imgEliminatedBottom) {
        this.imgEliminatedBottom = imgEliminatedBottom;
    }

    public String getImgTrivia() {
        return imgTrivia;
    }

    public void setImgTrivia(String imgTrivia) {
        this.imgTrivia = imgTrivia;
    }

    public String getImgWinner() {
        return imgWinner;
    }

    public void setImgWinner(String imgWinner) {
        this.imgWinner = imgWinner;
    }

    public String getQuizLogo() {
        return quizLogo;
    }

    public void setQuizLogo(String quizLogo) {
        this.quizLogo = quizLogo;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getImgSplashScreen() {
        return imgSplashScreen;
    }

    public void setImgSplashScreen(String imgSplashScreen) {
        this.imgSplashScreen = imgSplashScreen;
    }

    public String getImgletsgologo() {
        return imgletsgologo;
    }

    public void setImgletsgologo(String imgletsgologo) {
        this.imgletsgologo = imgletsgologo;
    }

    public String getImgletsgocountdown() {
        return imgletsgocountdown;
    }

    public void setImgletsgocountdown(String imgletsgocountdown) {
        this.imgletsgocountdown = imgletsgocountdown;
    }

    public String getImgwaiting() {
        return imgwaiting;
    }

    public void setImgwaiting(String imgwaiting) {
        this.imgwaiting = imgwaiting;
    }

    public String getShareImageBg() {
        return shareImageBg;
    }

    public void setShareImageBg(String shareImageBg) {
        this.shareImageBg = shareImageBg;
    }
}
