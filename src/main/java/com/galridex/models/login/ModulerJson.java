/*
 * Bundles onboarding configuration: a settings string, a flag for showing the email, and three
 * string-keyed maps of Actions, Popup entries and integer lists. It implements Serializable, and
 * every field type it uses is Serializable too (String, boolean, HashMap, ArrayList, Integer,
 * Actions, Popup), so the whole tree can be written out.
 */
package com.galridex.models.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ModulerJson implements Serializable {

    private String onboardingSettings;
    /**
     * Reads false until setDisplayEmail is called.
     */
    private boolean displayEmail;
    /**
     * Keys are free-form strings that this class gives no meaning to, and each map stays null
     * until its setter runs.
     */
    private HashMap<String, Actions> actions ;
    private HashMap<String, Popup> popup ;
    /**
     * Each key maps to an ordered list of Integer values; nothing here removes duplicates or sorts
     * them.
     */
    private HashMap<String, ArrayList<Integer>> moduleFlow ;

    public String getOnboardingSettings() {
        return onboardingSettings;
    }

    public void setOnboardingSettings(String onboardingSettings) {
        this.onboardingSettings = onboardingSettings;
    }

    public boolean isDisplayEmail() {
        return displayEmail;
    }

    public void setDisplayEmail(boolean displayEmail) {
        this.displayEmail = displayEmail;
    }

    public HashMap<String, Actions> getActions() {
        return actions;
    }

    public void setActions(HashMap<String, Actions> actions) {
        this.actions = actions;
    }

    public HashMap<String, Popup> getPopup() {
        return popup;
    }

    public void setPopup(HashMap<String, Popup> popup) {
        this.popup = popup;
    }

    public HashMap<String, ArrayList<Integer>> getModuleFlow() {
        return moduleFlow;
    }

    public void setModuleFlow(HashMap<String, ArrayList<Integer>> moduleFlow) {
        this.moduleFlow = moduleFlow;
    }
}
