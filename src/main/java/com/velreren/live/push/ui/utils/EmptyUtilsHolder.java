/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.velreren.live.push.ui.utils;

public final class EmptyUtilsHolder {
}
