/*
 * Holds two parts of an earning-score payload, a list of GalriDexScoreInfo scores and a list of
 * ScoreDataWidget widgets, each null until its setter runs.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class FetchEarningScoreDetailsData
{
    private ArrayList<GalriDexScoreInfo> score;

    private ArrayList<ScoreDataWidget> widget ;

    public ArrayList<GalriDexScoreInfo> getScore() {
        return score;
    }

    public void setScore(ArrayList<GalriDexScoreInfo> score) {
        this.score = score;
    }

    public ArrayList<ScoreDataWidget> getWidget ()
    {
        return widget;
    }

    public void setWidget (ArrayList<ScoreDataWidget> widget)
    {
        this.widget = widget;
    }
}
