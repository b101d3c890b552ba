/*
 * Empty class that declares no fields or methods and carries no data.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

public class SearchInitialFoodsModel {
}
