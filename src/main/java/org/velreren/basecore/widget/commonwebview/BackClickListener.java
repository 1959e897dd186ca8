/*
 * Another name for OnBackClickListener that adds no method.
 */
package org.velreren.basecore.widget.commonwebview;

public interface BackClickListener extends OnBackClickListener {
}
