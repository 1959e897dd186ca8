/*
 * Watches the soft keyboard through a global-layout listener on the activity's content view, or on
 * its decor view when that is missing. It derives the keyboard height from the window's visible
 * display frame, corrected for bar sizes and window flags. Each height passes through
 * saveKeyboardHeight, which keeps it in a static cache and in preferences, before the
 * KeyboardListener callbacks fire. addKeyboardListener returns the handle that
 * removeKeyboardListener needs later.
 */
package account.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.passport.switchlogin.PassportLogger;

import prefs.PrefUtil;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public final class KeyboardUtils {
   /**
    * Shared by every listener; 0 also means not loaded, so getSavedKeyboardHeight rereads
    * preferences until a nonzero height is known.
    */
   private static int cachedKeyboardHeight;

   /**
    * Each call registers a new listener, which stays attached until the returned object is passed
    * to removeKeyboardListener.
    */
   public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, KeyboardUtils.KeyboardListener listener) {
      View content = activity.findViewById(16908290);
      View target = content;
      if (content == null) {
         target = activity.getWindow().getDecorView();
      }

      KeyboardUtils.KeyboardLayoutListener layoutListener = new KeyboardUtils.KeyboardLayoutListener(activity, target, listener);
      target.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
      return layoutListener;
   }

   public static int getNavigationBarHeight(Activity activity) {
      if (!hasNavigationBar(activity)) {
         return 0;
      } else {
         Resources resources = activity.getResources();
         return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
      }
   }

   public static int getSavedKeyboardHeight(Context context) {
      if (cachedKeyboardHeight == 0) {
         cachedKeyboardHeight = PrefUtil.getInt(context, "sp_keyboard_height", 0);
      }

      return cachedKeyboardHeight;
   }

   /**
    * When the platform dimension is missing or not positive, falls back to the content view's top
    * minus the visible frame's top: a content top of 72 and a frame top of 0 give 72.
    */
   public static int getStatusBarHeight(Activity activity) {
      int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
      int height = 0;
      if (identifier > 0) {
         height = activity.getResources().getDimensionPixelSize(identifier);
      }

      if (height <= 0) {
         Rect frame = new Rect();
         Window window = activity.getWindow();
         window.getDecorView().getWindowVisibleDisplayFrame(frame);
         identifier = frame.top;
         height = window.findViewById(16908290).getTop() - identifier;
      }

      return height;
   }

   /**
    * An empty group, or content that is not a ViewGroup, gives false.
    */
   public static boolean hasFitsSystemWindowsContent(Activity activity) {
      View content = activity.findViewById(16908290);
      if (content instanceof ViewGroup) {
         content = ((ViewGroup)content).getChildAt(0);
         if (content != null && content.getFitsSystemWindows()) {
            return true;
         }
      }

      return false;
   }

   // A navigation bar is assumed when the real screen height differs from the usable height.
   public static boolean hasNavigationBar(Activity activity) {
      boolean result;
      // getSize gives the usable area and getRealSize the whole screen, so heights of 2210 against
      // 2340 mean a bar. Only heights are compared, and any exception counts as no bar.
      try {
         Display display = activity.getWindowManager().getDefaultDisplay();
         Point size = new Point();
         Point realSize = new Point();
         display.getSize(size);
         display.getRealSize(realSize);
         result = true;
         if (realSize.y == size.y) {
            return false;
         }
      } catch (Exception e) {
         return false;
      }

      return result;
   }

   public static void hideKeyboard(View view) {
      if (view != null) {
         InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService("input_method");
         if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
         }
      }
   }

   public static void hideKeyboardForEditText(Context context, EditText editText) {
      if (context != null && editText != null) {
         InputMethodManager manager = (InputMethodManager)context.getSystemService("input_method");
         if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
         }
      }
   }

   /**
    * Tests bit 1024 of the layout flags. The two translucent checks below test their own bits the
    * same way, and all three return false for a null window.
    */
   public static boolean isFullScreen(Activity activity) {
      Window window = activity.getWindow();
      boolean result;
      if (window != null && (window.getAttributes().flags & 1024) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isTranslucentNavigation(Activity activity) {
      Window window = activity.getWindow();
      boolean result;
      if (window != null && (window.getAttributes().flags & 134217728) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isTranslucentStatus(Activity activity) {
      Window window = activity.getWindow();
      boolean result;
      if (window != null && (window.getAttributes().flags & 67108864) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Finds the target the same way as addKeyboardListener, so the removal reaches the observer
    * used there; a null listener is ignored.
    */
   public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
      if (listener != null) {
         View content = activity.findViewById(16908290);
         View target = content;
         if (content == null) {
            target = activity.getWindow().getDecorView();
         }

         ViewTreeObserver observer = target.getViewTreeObserver();
         observer.removeOnGlobalLayoutListener(listener);
      }

   }

   /**
    * Returns true only for a new, non-negative height, which is then cached, logged and persisted;
    * a repeated or negative value changes nothing.
    */
   private static boolean saveKeyboardHeight(Context context, int height) {
      if (cachedKeyboardHeight == height) {
         return false;
      } else if (height < 0) {
         return false;
      } else {
         cachedKeyboardHeight = height;
         PassportLogger.logFormatted("PBKeyboardUtils", "save keyboard: ", height);
         PrefUtil.putInt(context, "sp_keyboard_height", height);
         return true;
      }
   }

   /**
    * Focus is requested first so that the soft input targets this view.
    */
   public static void showKeyboard(View view) {
      if (view != null) {
         view.requestFocus();
         InputMethodManager manager = (InputMethodManager)view.getContext().getSystemService("input_method");
         if (manager != null) {
            manager.showSoftInput(view, 0);
         }
      }
   }

   /**
    * Holds per-registration state: the last frame top and bottom to skip repeated layouts,
    * keyboardShown so visibility callbacks fire only on transitions, and heightSaved so the first
    * height reaches the listener even when it equals the cached one.
    */
   private static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
      private Activity activity;
      private boolean heightSaved = false;
      private boolean keyboardShown;
      private final KeyboardUtils.KeyboardListener listener;
      private int lastBottom;
      private int lastTop;
      /**
       * While true, the status bar height is subtracted; it is only ever cleared, so once false it
       * stays false for this listener.
       */
      private boolean navigationHidden = true;
      private final View rootView;
      private final int statusBarHeight;
      /**
       * Reused on every pass and handed to onVisibleFrameChanged, so a kept reference is
       * overwritten on the next pass.
       */
      private Rect visibleFrame;

      KeyboardLayoutListener(Activity activity, View rootView, KeyboardUtils.KeyboardListener listener) {
         this.visibleFrame = new Rect();
         this.activity = activity;
         if (rootView == null) {
            rootView = activity.getWindow().getDecorView();
         }

         this.rootView = rootView;
         this.statusBarHeight = KeyboardUtils.getStatusBarHeight(this.activity);
         this.listener = listener;
      }

      // The keyboard height is the part of the root view not covered by the visible display frame.
      private void dispatchKeyboardHeight(int displayHeight) {
         int rootHeight = this.rootView.getHeight();
         boolean fullScreen = KeyboardUtils.isFullScreen(this.activity);
         // A full-screen window, or translucent status with the root exactly as tall as the
         // visible frame, ends the status bar subtraction for good.
         if (KeyboardUtils.isTranslucentStatus(this.activity) && !fullScreen && rootHeight == displayHeight || fullScreen) {
            this.navigationHidden = false;
         }

         // Example: a root of 2200, a visible height of 1400 and a subtracted status bar of 80
         // give 720.
         int keyboardHeight = rootHeight - (this.navigationHidden ? this.statusBarHeight : 0) - displayHeight;
         int navigationBarHeight = KeyboardUtils.getNavigationBarHeight(this.activity);
         if (KeyboardUtils.hasNavigationBar(this.activity)) {
            boolean translucentNavigation = KeyboardUtils.isTranslucentNavigation(this.activity);
            // The bar is added only with translucent navigation and content that does not fit
            // system windows, so a 130-pixel bar turns 720 into 850.
            if (!KeyboardUtils.hasFitsSystemWindowsContent(this.activity) && translucentNavigation) {
               keyboardHeight += navigationBarHeight;
            }
         }

         // Heights not above the navigation bar height (0 without a bar), or equal in size to the
         // status bar height, count as hidden; with a 130-pixel bar, 130 reads as hidden.
         if (keyboardHeight > navigationBarHeight && Math.abs(keyboardHeight) != this.statusBarHeight) {
            PassportLogger.logFormatted("KeyboardStatusListener", "display height: ", displayHeight, " keyboard: ", keyboardHeight);
            // saveKeyboardHeight runs first on every shown pass, so preferences update even
            // without a listener. The height callback fires for a new value or for this listener's
            // first report, and heightSaved is set only after a call.
            if (KeyboardUtils.saveKeyboardHeight(this.activity, keyboardHeight) || !this.heightSaved) {
               KeyboardUtils.KeyboardListener listener = this.listener;
               if (listener != null) {
                  listener.onKeyboardHeightChanged(keyboardHeight);
                  this.heightSaved = true;
               }
            }

            KeyboardUtils.KeyboardListener listener = this.listener;
            if (listener != null && !this.keyboardShown) {
               listener.onKeyboardVisibilityChanged(true);
            }

            this.keyboardShown = true;
         } else {
            KeyboardUtils.KeyboardListener listener = this.listener;
            if (listener != null && this.keyboardShown) {
               listener.onKeyboardVisibilityChanged(false);
            }

            this.keyboardShown = false;
         }

         // Sent on every pass whose frame changed, after any height and visibility callbacks.
         KeyboardUtils.KeyboardListener listener = this.listener;
         if (listener != null) {
            listener.onVisibleFrameChanged(this.keyboardShown, this.visibleFrame, this.rootView);
         }

      }

      @Override
      public void onGlobalLayout() {
         this.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
         Rect frame = this.visibleFrame;
         int bottom = frame.bottom;
         if (bottom == this.lastBottom && frame.top == this.lastTop) {
            PassportLogger.logInfo("KeyboardStatusListener", "no change");
         } else {
            Activity activity = this.activity;
            if (activity instanceof LiteAccountActivity) {
               LiteAccountActivity accountActivity = (LiteAccountActivity)activity;
               // Returning here leaves lastBottom and lastTop unchanged, so the same frame is
               // examined again on the next pass.
               if (accountActivity.isCustomTitle() && this.visibleFrame.bottom > accountActivity.getStatusBarHeight()) {
                  PassportLogger.logInfo("KeyboardStatusListener", "origin screen exchange, so return");
                  return;
               }
            }

            frame = this.visibleFrame;
            this.lastBottom = frame.bottom;
            this.lastTop = frame.top;
            this.dispatchKeyboardHeight(this.lastBottom - this.lastTop);
         }

      }
   }

   public interface KeyboardListener {
      void onKeyboardHeightChanged(int height);

      void onKeyboardVisibilityChanged(boolean shown);

      void onVisibleFrameChanged(boolean shown, Rect visibleFrame, View rootView);
   }
}
