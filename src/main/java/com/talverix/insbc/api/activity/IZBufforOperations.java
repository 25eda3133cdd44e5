/*
 * Four stacking-order actions: to back, to front, lower and upper.
 */
package com.talverix.insbc.api.activity;

public interface IZBufforOperations {

    void bringToBack();
    void bringToFront();
    void bringToLower();
    void bringToUpper();
}
