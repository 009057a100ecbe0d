/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.alritro.zbk.review.model;

public class ReviewApplyEvent {
}
