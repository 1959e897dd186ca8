/*
 * Holds the parent view group and the primary and secondary click views for one ad until they can
 * be registered with its controller.
 */
package com.norvabex.cupid.union;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class InteractionViews {
  ViewGroup viewGroup;
  List<View> primaryViews;
  List<View> secondaryViews;

  InteractionViews(ViewGroup parent, List<View> targets,
                   List<View> secondaryClicks) {
    this.viewGroup = parent;
    this.primaryViews = targets;
    this.secondaryViews = secondaryClicks;
  }
}
