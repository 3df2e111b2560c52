/*
 * Robolectric tests for the password generator screen and its generator function. Three tests open
 * PasswordGenerationActivity from a plain caller activity through start. They then drive the
 * length seek bar and the character-class boxes, and either pick the use-password menu item and
 * read the password from the activity's result intent, or inspect the coloured text on screen. One
 * test calls setDeviceId.generate directly, with four false class flags and with zero length. Each
 * test builds its own caller and activity, so no state carries over between them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.widget.CheckedTextView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import o.setDeviceId;

@RunWith(RobolectricTestRunner.class)
public class PasswordGenerationActivityTest {

   /**
    * Has the caller start the screen for result with request code 7, then takes the intent
    * Robolectric recorded for that call and builds the activity from it, so the screen gets the
    * same intent a real start would hand it; setup runs it through create, start and resume.
    */
   private ActivityController<PasswordGenerationActivity> start(Activity caller) {
      caller.startActivityForResult(new Intent(caller, PasswordGenerationActivity.class), 7);
      Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
      return Robolectric.buildActivity(PasswordGenerationActivity.class, started).setup();
   }

   @Test
   public void returnsAPasswordOfTheChosenLengthAndClassesToTheCaller() {
      Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
      PasswordGenerationActivity activity = start(caller).get();
      SeekBar length = activity.findViewById(R.id.length_seekbar);
      TextView strength = activity.findViewById(R.id.strength_text);

      // The label shows progress plus four: progress 0 gives "4 characters" here, and progress 36
      // below gives the 40-character password checked at the end.
      length.setProgress(0);
      assertEquals("4 characters", ((TextView) activity.findViewById(R.id.length_label)).getText().toString());
      CharSequence weakLabel = strength.getText().toString();
      // At the four-character minimum the strength text is the too_weak string; it is kept to show
      // that it changes once the length grows.
      assertEquals(activity.getString(R.string.too_weak), weakLabel);

      // Digits and symbols start checked, so these clicks turn them off and only the two letter
      // classes stay on, which is why the password must match [A-Za-z]+.
      activity.findViewById(R.id.check_digits).performClick();
      activity.findViewById(R.id.check_symbols).performClick();
      length.setProgress(36);
      assertNotEquals(weakLabel, strength.getText().toString());

      // Choosing the use-password item is what returns the result: the activity finishes with
      // RESULT_OK and puts the text under the extra "password".
      activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_use_password));
      ShadowActivity shadow = shadowOf(activity);
      assertTrue(activity.isFinishing());
      assertEquals(Activity.RESULT_OK, shadow.getResultCode());
      String password = shadow.getResultIntent().getStringExtra("password");
      assertEquals(40, password.length());
      assertTrue(password, password.matches("[A-Za-z]+"));
      // Both cases must occur, so each letter class shows up at least once in the 40 characters.
      assertTrue(password, password.matches(".*[A-Z].*") && password.matches(".*[a-z].*"));
   }

   @Test
   public void theLastCharacterClassCannotBeTurnedOff() {
      Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
      PasswordGenerationActivity activity = start(caller).get();
      CheckedTextView upper = activity.findViewById(R.id.check_uppercase);
      // Turning off lowercase, digits and symbols leaves uppercase as the only checked class, and
      // the screen then disables its box.
      activity.findViewById(R.id.check_lowercase).performClick();
      activity.findViewById(R.id.check_digits).performClick();
      activity.findViewById(R.id.check_symbols).performClick();

      assertFalse(upper.isEnabled());
      // A click on the disabled box leaves it checked, so the last class stays on.
      upper.performClick();
      assertTrue(upper.isChecked());

      // With the seek bar untouched the password holds 16 characters, all uppercase.
      activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_use_password));
      String password = shadowOf(activity).getResultIntent().getStringExtra("password");
      assertTrue(password, password.matches("[A-Z]{16}"));
   }

   @Test
   public void theGeneratorFallsBackToEveryGroupWhenNoneIsChosen() {
      // With every class flag false the generator still draws from all four groups, and 400
      // characters give each group room to appear; digits are looked for only over 2 to 9.
      String password = setDeviceId.generate(400, false, false, false, false);
      assertEquals(400, password.length());
      assertTrue(password.matches(".*[2-9].*") && password.matches(".*[a-z].*")
            && password.matches(".*[A-Z].*") && password.matches(".*[^A-Za-z0-9].*"));
      // Zero length gives the empty string even with every class on.
      assertEquals("", setDeviceId.generate(0, true, true, true, true));
   }

   @Test
   public void theShownPasswordIsColouredByCharacterClass() {
      Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
      PasswordGenerationActivity activity = start(caller).get();
      activity.findViewById(R.id.check_digits).performClick();
      activity.findViewById(R.id.check_symbols).performClick();
      ((SeekBar) activity.findViewById(R.id.length_seekbar)).setProgress(60);

      // Length is 64 here (progress 60 plus four). The text view holds a Spanned rather than the
      // bare password: characters carry colour spans, and the text may contain non-breaking
      // spaces.
      Spanned shown = (Spanned) ((TextView) activity.findViewById(R.id.password_text)).getText();
      int upper = ContextCompat.getColor(activity, R.color.password_char_upper);
      int lower = ContextCompat.getColor(activity, R.color.dashboard_text);
      int digit = ContextCompat.getColor(activity, R.color.password_char_digit);
      int symbol = ContextCompat.getColor(activity, R.color.password_char_symbol);
      for (int i = 0; i < shown.length(); i++) {
         char c = shown.charAt(i);
         // A non-breaking space only affects layout: it must carry exactly one ScaleXSpan, and no
         // colour is checked for it.
         if (c == '\u00a0') {
            assertEquals(1, shown.getSpans(i, i + 1, ScaleXSpan.class).length);
            continue;
         }
         ForegroundColorSpan[] spans = shown.getSpans(i, i + 1, ForegroundColorSpan.class);
         // The expected colour is chosen in the order upper, lower, digit, else symbol; for 'Q'
         // that is password_char_upper, and lowercase letters use the dashboard_text colour.
         int expected = Character.isUpperCase(c) ? upper : Character.isLowerCase(c) ? lower : Character.isDigit(c) ? digit : symbol;
         // The last span found over the character is taken as the one that decides its colour.
         assertEquals("colour of " + c, expected, spans[spans.length - 1].getForegroundColor());
      }
   }
}
