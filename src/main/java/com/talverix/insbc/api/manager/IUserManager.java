/*
 * Marker interface with no members that names a user manager type.
 */
package com.talverix.insbc.api.manager;

public interface IUserManager {
}
