/*
 * Wraps one EnergyScoreData value behind a getter and setter, with no other state or logic.
 */
package com.galridex.goqiiplay.models;

public class AddVideoViewdData
{
    EnergyScoreData energyScoreDetails;

    public EnergyScoreData getEnergyScoreDetails() {
        return energyScoreDetails;
    }

    public void setEnergyScoreDetails(EnergyScoreData energyScoreDetails) {
        this.energyScoreDetails = energyScoreDetails;
    }

}
