/*
 * Realm-stored record pairing a user card id with an action string, through Lombok accessors.
 */
package com.galridex.smartcard;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

public class CardOfflineActions extends RealmObject {

    @Getter
    @Setter
    public String userCardId;

    @Getter
    @Setter
    public String userCardAction;

}
