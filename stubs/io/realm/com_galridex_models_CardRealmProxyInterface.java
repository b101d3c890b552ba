package io.realm;

import com.galridex.models.Data;
import com.galridex.models.DynamicCardsFunctionality;
import com.galridex.models.DynamicCardsUI;
import com.galridex.models.Generic;

/**
 * Stands in for the interface that Realm's annotation processor generates for Card: the
 * realmGet$/realmSet$ accessors the model implements.
 */
public interface com_galridex_models_CardRealmProxyInterface {
    int realmGet$userCardId();
    Generic realmGet$generic();
    DynamicCardsUI realmGet$ui();
    DynamicCardsFunctionality realmGet$functionality();
    Data realmGet$data();
    int realmGet$showCount();
    boolean realmGet$isVisible();
    String realmGet$analyticsItemsString();
    void realmSet$userCardId(int userCardId);
    void realmSet$generic(Generic generic);
    void realmSet$ui(DynamicCardsUI ui);
    void realmSet$functionality(DynamicCardsFunctionality functionality);
    void realmSet$data(Data data);
    void realmSet$showCount(int showCount);
    void realmSet$isVisible(boolean isVisible);
    void realmSet$analyticsItemsString(String analyticsItemsString);
}
