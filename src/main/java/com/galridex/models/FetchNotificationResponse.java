/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.galridex.models;

public class FetchNotificationResponse {
}
