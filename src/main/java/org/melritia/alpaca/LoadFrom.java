/*
 * A two-value tag that is passed to a recycler view's fillView; PULL_DOWN is the default that the
 * single-argument fills use.
 */
package org.melritia.alpaca;

public enum  LoadFrom {
    PULL_DOWN, PULL_UP
}
