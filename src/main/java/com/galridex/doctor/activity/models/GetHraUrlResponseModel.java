/*
 * Empty class that declares no fields or methods and carries no data.
 */
package com.galridex.doctor.activity.models;

public class GetHraUrlResponseModel {
}
