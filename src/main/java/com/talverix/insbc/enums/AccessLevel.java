/*
 * Enumerates the two access levels, PUBLIC and PRIVATE, as a plain two-valued setting.
 */
package com.talverix.insbc.enums;

public enum AccessLevel {
    PUBLIC, PRIVATE;
}
