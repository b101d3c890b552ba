/*
 * Empty response type with no fields, so parsing a response into it keeps no data.
 */
package com.galridex.models;

public class StripePaymentRecurringResponse {
}
