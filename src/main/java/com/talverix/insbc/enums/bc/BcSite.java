package com.talverix.insbc.enums.bc;

/**
 * Card side; OBVERSE and REVERSE match the obverse and reverse backgrounds.
 */
public enum BcSite {
    OBVERSE, // front
    REVERSE; // back
}
