/*
 * Test helpers that run the app under Robolectric as a device would and let a test watch and touch
 * its screens. launch creates the manifest's content providers and opens the launcher activity. It
 * then keeps opening whichever activity the previous one started, recording each in screens and
 * printing its visible texts. open, tap, settle and idleUntil drive single screens and the main
 * looper for tests that walk screens themselves, while visibleTexts and savePicture capture what a
 * screen shows. Everything runs on the test thread and moves time only by running the main looper
 * or sleeping.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app the way a device does (the manifest's providers, then its MAIN/LAUNCHER activity), then
 * follows every activity the app starts, printing each screen with its visible texts.
 */
public final class ScreenWalker {
   /**
    * Every activity that launch opened, in order; launch returns the last one.
    */
   public final List<Activity> screens = new ArrayList<>();

   /** Creates the manifest's content providers, as Android does when the process starts (Robolectric only when asked). */
   public static void startProviders() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      // GET_PROVIDERS fills the package info with the manifest's provider entries; each one is
      // created by class name and registered under its own authority.
      for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
         Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
      }
   }

   public Activity launch(int maxScreens) throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      startProviders();
      // The walk starts from the package's launch intent; if that is null, no screen is opened.
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      // maxScreens bounds the walk, so two screens that start each other cannot loop forever.
      for (int i = 0; intent != null && i < maxScreens; i++) {
         Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
         Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
         // Settling before the texts are read lets work the activity posted or started in the
         // background fill the screen.
         settle();
         screens.add(activity);
         // A screen that finished during setup is still recorded and marked "(finished)".
         System.out.println("== screen: " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
         for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
         }
         // Takes the next intent started through the application and removes it from Robolectric's
         // queue; null ends the walk.
         intent = shadowOf(app).getNextStartedActivity();
      }
      // At least one screen must have opened (maxScreens at least 1 and a launch intent);
      // otherwise get(-1) throws IndexOutOfBoundsException.
      return screens.get(screens.size() - 1);
   }

   /** Opens the screen of the intent as Android does, keeps its controller in controllers and lets it settle. */
   public static Activity open(Intent intent, List<ActivityController<? extends Activity>> controllers) throws Exception {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // The controller goes into the caller's list so the caller can drive the activity's later
      // lifecycle steps, such as pause or destroy.
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
      controllers.add(controller);
      settle();
      return controller.get();
   }

   /** Runs the main looper until done holds, for about ten seconds at most (a busy machine), then fails. */
   public static void idleUntil(BooleanSupplier done) throws InterruptedException {
      // 500 rounds with a 20 ms sleep give about ten seconds. done is checked right after each
      // idle, so a condition met by the first idle returns without sleeping.
      for (int i = 0; i < 500; i++) {
         shadowOf(Looper.getMainLooper()).idle();
         if (done.getAsBoolean()) {
            return;
         }
         Thread.sleep(20);
      }
      throw new AssertionError("timed out");
   }

   /** Touches the middle of the view as a finger does: a down and an up at its place in its window (scrolled onto the screen). */
   public static void tap(View view) {
      // A finger scrolls the view onto the screen first, where it stands once laid out.
      shadowOf(Looper.getMainLooper()).idle();
      // The immediate flag scrolls without animation, so the position read next is final.
      view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
      int[] at = new int[2];
      view.getLocationInWindow(at);
      // The centre is taken in window coordinates: a view at (100, 400) sized 200 by 80 is touched
      // at (200, 440).
      float x = at[0] + view.getWidth() / 2f;
      float y = at[1] + view.getHeight() / 2f;
      long now = SystemClock.uptimeMillis();
      // Events go to the root view so they are routed down through the parents like real input,
      // with the up 50 ms after the down.
      view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
      // A list answers a tap once its row has shown as pressed.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
   }

   /** Runs the main looper and waits for background tasks until both are quiet. */
   public static void settle() throws InterruptedException {
      // It always runs all 50 rounds, about one second of sleeping in all; each sleep gives
      // background threads time to post results back to the main looper for the next idle.
      for (int i = 0; i < 50; i++) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(20);
         if (shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
         }
      }
   }

   public static List<String> visibleTexts(View view) {
      List<String> texts = new ArrayList<>();
      collect(view, texts);
      return texts;
   }

   private static void collect(View view, List<String> texts) {
      // Anything not VISIBLE (INVISIBLE or GONE) is skipped together with all its children.
      if (view.getVisibility() != View.VISIBLE) {
         return;
      }
      if (view instanceof TextView) {
         CharSequence text = ((TextView) view).getText();
         CharSequence hint = ((TextView) view).getHint();
         // Text is preferred; an empty field shows its hint in brackets, and a TextView with
         // neither adds nothing.
         if (text != null && text.length() > 0) {
            texts.add(text.toString());
         } else if (hint != null && hint.length() > 0) {
            texts.add("[" + hint + "]");
         }
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         // Children are visited in order, so texts come out depth-first, starting from the top of
         // the tree.
         for (int i = 0; i < group.getChildCount(); i++) {
            collect(group.getChildAt(i), texts);
         }
      }
   }

   /** Draws the activity's window into a PNG file. */
   public static File savePicture(Activity activity, File file) throws IOException {
      View root = activity.getWindow().getDecorView();
      // A window not yet laid out has zero size, so a 720 by 1280 bitmap is used instead.
      int width = root.getWidth() > 0 ? root.getWidth() : 720;
      int height = root.getHeight() > 0 ? root.getHeight() : 1280;
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
         // PNG is lossless, so the quality value 100 does not change the output.
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      return file;
   }
}
