/*
 * Describes a card that lists members, each with name, membership, policy and date details,
 * together with background image, title and icon strings.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class InsuranceCard {

    /**
     * Members keep the list's order; the list is null until setMembers is called, and an empty
     * list gives a card with no members.
     */
    private ArrayList<MaxBupaMember> members ;
    private String backgroundImage;
    private String Title;
    private String Icon;

    public ArrayList<MaxBupaMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MaxBupaMember> members) {
        this.members = members;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIcon ()
    {
        return Icon;
    }

    public void setIcon (String Icon)
    {
        this.Icon = Icon;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
