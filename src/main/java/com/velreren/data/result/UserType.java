/*
 * Lists three user roles: anchor, admin and everyone else.
 */
package com.velreren.data.result;

public enum UserType {
    U_ANCHOR,
    U_ADMIN,
    U_OTHER
}
