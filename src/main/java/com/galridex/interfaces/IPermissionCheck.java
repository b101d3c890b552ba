/*
 * Serializable callback interface whose single method receives a PermissionDataModel instance.
 */
package com.galridex.interfaces;

import com.galridex.constants.PermissionDataModel;

import java.io.Serializable;

public interface IPermissionCheck extends Serializable
{
    void isPermissionGranted(PermissionDataModel permissionDataModel);
}
