package com.pelletix;

import java.util.ArrayList;

/**
 * Listener when other conditions are selected
 *
 */
public interface OtherConditionListener {
    /**
     * Return conditions on being selected
     *
     * @param conditions
     * @param otherCondition
     */
    void getConditions(ArrayList<String> conditions, String otherCondition);
}
