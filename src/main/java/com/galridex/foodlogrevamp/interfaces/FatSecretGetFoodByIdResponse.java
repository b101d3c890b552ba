/*
 * Single-method callback that hands a FoodGetByIdRespModel to the implementer; no failure method
 * is declared.
 */
package com.galridex.foodlogrevamp.interfaces;

import com.galridex.foodlogrevamp.models.FoodGetByIdRespModel;

public interface FatSecretGetFoodByIdResponse {
    void onFatSecretGetByIdSuccess(FoodGetByIdRespModel mGetFoodByIdRespModel);
}
