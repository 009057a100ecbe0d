/*
 * Outcome of filling a view: nothing to do, empty data, success, or error.
 */
package org.melritia.alpaca.view;

public enum ViewFillStatus {
    NONE,
    EMPTY,
    OK,
    ERROR
}
