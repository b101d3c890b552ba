package io.realm;

/**
 * Stands in for the interface that Realm's annotation processor generates for Generic: the
 * realmGet$/realmSet$ accessors the model implements.
 */
public interface com_galridex_models_GenericRealmProxyInterface {
    boolean realmGet$allowSocial();
    boolean realmGet$allowSwiping();
    int realmGet$cardActionType();
    String realmGet$cardName();
    int realmGet$cardPosition();
    String realmGet$cardType();
    boolean realmGet$isDeleted();
    String realmGet$minimumVersion();
    int realmGet$shareImageFlag();
    String realmGet$thisCardLinkedTo();
    int realmGet$userCardId();
    int realmGet$validationBitValue();
    boolean realmGet$validationRequired();
    void realmSet$allowSocial(boolean allowSocial);
    void realmSet$allowSwiping(boolean allowSwiping);
    void realmSet$cardActionType(int cardActionType);
    void realmSet$cardName(String cardName);
    void realmSet$cardPosition(int cardPosition);
    void realmSet$cardType(String cardType);
    void realmSet$isDeleted(boolean isDeleted);
    void realmSet$minimumVersion(String minimumVersion);
    void realmSet$shareImageFlag(int shareImageFlag);
    void realmSet$thisCardLinkedTo(String thisCardLinkedTo);
    void realmSet$userCardId(int userCardId);
    void realmSet$validationBitValue(int validationBitValue);
    void realmSet$validationRequired(boolean validationRequired);
}
