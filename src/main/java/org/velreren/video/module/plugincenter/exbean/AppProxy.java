/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package org.velreren.video.module.plugincenter.exbean;

public interface AppProxy {
}
