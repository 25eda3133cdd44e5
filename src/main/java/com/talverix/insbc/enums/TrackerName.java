package com.talverix.insbc.enums;

/**
 * Chooses the tracker that receives an event, widening from app to company scope.
 */
public enum TrackerName {
    APP_TRACKER, // Tracker used only in this app.
    GLOBAL_TRACKER, // Tracker used by all the apps from a company.
    ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
                       // company.
}
