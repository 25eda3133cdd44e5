/*
 * Two-valued direction of a size change, SMALLER or BIGGER, with no extra data.
 */
package com.talverix.insbc.enums;

public enum ChangSizeType {
    SMALLER, BIGGER
}
