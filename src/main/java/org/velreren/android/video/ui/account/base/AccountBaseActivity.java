/*
 * Keeps weak references to each Animatable reported through onAnimatableReady, stops them all in
 * onPause and starts them again in onResume, so image animations do not run while the page is
 * hidden. All three methods share one set and lock it while iterating it.
 */
package org.velreren.android.video.ui.account.base;

import android.graphics.drawable.Animatable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.velreren.basecore.widget.QiyiDraweeView;

public abstract class AccountBaseActivity extends PBActivity  implements QiyiDraweeView.AnimatableListener {
    /**
     * Weak references keep this set from holding drawables alive; a reference whose drawable was
     * collected stays in the set until the next add prunes it.
     */
    final Set<WeakReference<Animatable>> animatables = new HashSet();

    @Override
    public void onAnimatableReady(Animatable animatable) {
        synchronized (this.animatables) {
            Iterator it = this.animatables.iterator();
            while (it.hasNext()) {
                // Cleared references are dropped before each add, so repeated callbacks do not
                // grow the set with dead entries.
                if (((Animatable) ((WeakReference) it.next()).get()) == null) {
                    it.remove();
                }
            }
            this.animatables.add(new WeakReference(animatable));
        }
    }

    protected void onPause() {
        super.onPause();
        synchronized (this.animatables) {
            Iterator it = this.animatables.iterator();
            while (it.hasNext()) {
                Animatable animatable = (Animatable) ((WeakReference) it.next()).get();
                if (animatable != null) {
                    animatable.stop();
                }
            }
        }
    }

    protected void onResume() {
        super.onResume();
        synchronized (this.animatables) {
            Iterator it = this.animatables.iterator();
            while (it.hasNext()) {
                Animatable animatable = (Animatable) ((WeakReference) it.next()).get();
                if (animatable != null) {
                    animatable.start();
                }
            }
        }
    }
}
