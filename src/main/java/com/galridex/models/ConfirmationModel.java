/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.galridex.models;

public class ConfirmationModel {
}
