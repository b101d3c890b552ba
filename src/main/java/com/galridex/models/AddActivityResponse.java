/*
 * Empty reply type: it holds no fields, so nothing of the reply is kept.
 */
package com.galridex.models;

public class AddActivityResponse {
}
