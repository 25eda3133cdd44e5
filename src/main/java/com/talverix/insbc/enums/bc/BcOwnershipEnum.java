/*
 * Two ownership states, OWN and SUBSCRIBED, carried as plain constants without fields.
 */
package com.talverix.insbc.enums.bc;

public enum BcOwnershipEnum {
    OWN, SUBSCRIBED
}
