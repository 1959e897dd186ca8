/*
 * An animation with no keyframes of its own, whose every value comes from its KeyframeSource.
 * getCurrentValue and getValue ignore keyframes and call interpolate with the fixed constructor
 * value as both ends and the current progress in each progress slot. End progress is fixed at 1,
 * setProgress only stores the value without notifying, and listeners are notified only once a
 * source is set.
 */
package animation;

import java.util.Collections;

import keyframe.Keyframe;
import keyframe.KeyframeCache;
import keyframe.KeyframeSource;

public class FixedKeyframeAnimation<K, A> extends AppProxy<K, A> {
   private final KeyframeCache<A> cache = new KeyframeCache<>();
   private final A value;

   public FixedKeyframeAnimation(KeyframeSource<A> source) {
      // Leaves the fixed value null.
      this(source, null);
   }

   public FixedKeyframeAnimation(KeyframeSource<A> source, A value) {
      super(Collections.emptyList());
      this.setKeyframesSource(source);
      this.value = value;
   }

   @Override
   float getEndProgress() {
      return 1.0F;
   }

   @Override
   public A getCurrentValue() {
      KeyframeSource<A> source = this.source;
      A value = this.value;
      return source.interpolate(0.0F, 0.0F, value, value, this.getProgress(), this.getProgress(), this.getProgress());
   }

   @Override
   A getValue(Keyframe<K> keyframe, float keyframeProgress) {
      return this.getCurrentValue();
   }

   @Override
   public void notifyListeners() {
      if (this.source != null) {
         super.notifyListeners();
      }

   }

   @Override
   public void setProgress(float progress) {
      this.progress = progress;
   }
}
