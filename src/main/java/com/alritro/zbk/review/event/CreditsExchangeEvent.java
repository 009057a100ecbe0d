/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.alritro.zbk.review.event;

public class CreditsExchangeEvent {
}
