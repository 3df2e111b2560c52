/*
 * Screen that builds a random password from a chosen length and set of character classes and hands
 * it back to the caller. loadContentViews binds the views, wires the four class toggles and the
 * length seek bar to updatePassword, and generates a first password. updatePassword refreshes the
 * length label, the shown text and the strength indicator. A SensorHelper, registered in onResume
 * and released in onPause, calls onSensorTriggered, which regenerates the password. Choosing the
 * use-password item returns the current password as the "password" extra and finishes.
 */
package app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import o.ColorizingTextWatcher;
import o.NonBreakingTextView;
import o.PasswordAudit;
import o.setDeviceId;

public class PasswordGenerationActivity extends BaseActivity implements SensorHelper.Listener {
   private CheckedTextView digitCheck;
   private TextView lengthLabel;
   private CheckedTextView lowerCheck;
   /**
    * Holds the last generated password so that the use-password item returns exactly the text on
    * screen; it is empty until loadContentViews generates one.
    */
   private String password;
   private NonBreakingTextView passwordView;
   private Animation shakeAnimation;
   private SensorHelper sensorHelper;
   private SeekBar lengthSeekBar;
   private View strengthBar;
   private TextView strengthText;
   private CheckedTextView symbolCheck;
   private CheckedTextView upperCheck;

   public PasswordGenerationActivity() {
      this.password = "";
   }

   // Seek bar progress is offset by the minimum password length of 4
   private void updatePassword() {
      StringBuilder label = new StringBuilder();
      // For example, progress 8 gives length 12 both in the label and in the generate call below,
      // and the four checkbox states choose the character classes.
      label.append(this.lengthSeekBar.getProgress() + 4);
      label.append(" ");
      label.append(this.getResources().getString(R.string.characters));
      this.lengthLabel.setText(label.toString());
      String generated = setDeviceId.generate(this.lengthSeekBar.getProgress() + 4, this.digitCheck.isChecked(), this.lowerCheck.isChecked(), this.upperCheck.isChecked(), this.symbolCheck.isChecked());
      this.password = generated;
      this.passwordView.setText(generated);
      // Strength is recomputed from the stored password, so the indicator follows each
      // regeneration.
      this.updateStrength(this.password);
   }

   private void updateStrength(String value) {
      // Each of the three handled strengths sets the label text and uses one colour for both the
      // text and the bar. Here break and return both simply leave the switch, and any other
      // strength value leaves the previous indicator as it was.
      PasswordHealth.PasswordStrength strength = PasswordAudit.strengthOf(value);
      switch (strength) {
         case TOO_WEAK:
            this.strengthText.setText(this.getResources().getString(R.string.too_weak));
            this.strengthText.setTextColor(ContextCompat.getColor(this, R.color.strength_too_weak));
            this.strengthBar.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_too_weak));
            break;
         case MODERATE:
            this.strengthText.setText(this.getResources().getString(R.string.moderate));
            this.strengthText.setTextColor(ContextCompat.getColor(this, R.color.strength_moderate));
            this.strengthBar.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_moderate));
            return;
         case STRONG:
            this.strengthText.setText(this.getResources().getString(R.string.strong));
            this.strengthText.setTextColor(ContextCompat.getColor(this, R.color.strength_strong));
            this.strengthBar.setBackgroundColor(ContextCompat.getColor(this, R.color.strength_strong));
            return;
         default:
            break;
      }
   }

   @Override
   public int getContentView() {
      return R.layout.activity_password_generation;
   }

   @Override
   public void loadContentViews() {
      this.passwordView = this.findViewById(R.id.password_text);
      // Each character of the shown password is coloured by its class.
      this.passwordView.addTextChangedListener(new ColorizingTextWatcher(this, true, false));
      this.lengthSeekBar = this.findViewById(R.id.length_seekbar);
      this.upperCheck = this.findViewById(R.id.check_uppercase);
      this.upperCheck.setCheckMarkTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.check_tint)));
      this.lowerCheck = this.findViewById(R.id.check_lowercase);
      this.lowerCheck.setCheckMarkTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.check_tint)));
      this.digitCheck = this.findViewById(R.id.check_digits);
      this.digitCheck.setCheckMarkTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.check_tint)));
      this.symbolCheck = this.findViewById(R.id.check_symbols);
      this.symbolCheck.setCheckMarkTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.check_tint)));
      this.lengthLabel = this.findViewById(R.id.length_label);
      this.sensorHelper = new SensorHelper(this);
      this.shakeAnimation = AnimationUtils.loadAnimation(this, 17432576);
      this.strengthBar = this.findViewById(R.id.strength_bar);
      this.strengthText = this.findViewById(R.id.strength_text);
      // The shared click listener below captures this array and uses it to count, disable and
      // re-enable the toggles.
      final CheckedTextView[] checks = new CheckedTextView[]{this.upperCheck, this.lowerCheck, this.digitCheck, this.symbolCheck};
      View.OnClickListener clickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            CheckedTextView clicked = (CheckedTextView)view;
            int checkedCount = 0;

            for (CheckedTextView check : checks) {
               if (check.isChecked()) {
                  ++checkedCount;
               }
            }

            // At least one character class has to stay selected
            if (clicked.isChecked() && checkedCount == 1) {
               return;
            }

            int newCount;
            if (clicked.isChecked()) {
               clicked.setChecked(false);
               newCount = checkedCount - 1;
            } else {
               clicked.setChecked(true);
               newCount = checkedCount + 1;
            }

            // Trace: with upper and digits checked, unchecking digits gives newCount 1, so upper
            // is disabled. Checking any box again gives newCount 2 and re-enables all four.
            if (newCount == 1) {
               for (CheckedTextView check : checks) {
                  if (check.isChecked()) {
                     check.setEnabled(false);
                     break;
                  }
               }
            } else {
               for (int i = 0; i < checks.length; ++i) {
                  checks[i].setEnabled(true);
               }
            }

            updatePassword();
         }
      };
      this.upperCheck.setOnClickListener(clickListener);
      this.lowerCheck.setOnClickListener(clickListener);
      this.digitCheck.setOnClickListener(clickListener);
      this.symbolCheck.setOnClickListener(clickListener);
      // Every progress change regenerates the password, whether from the user or from code;
      // fromUser is not checked.
      this.lengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updatePassword();
         }

         @Override
         public final void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public final void onStopTrackingTouch(SeekBar seekBar) {
         }
      });
      // Runs after all listeners are wired, so the screen opens showing a generated password
      // rather than the empty initial one.
      this.updatePassword();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_password_generation, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Three ids are handled. The first compared id finishes without a result, menu_regenerate
      // makes a new password, and menu_use_password returns the current one. Every path still
      // falls through to the superclass handler.
      int itemId = item.getItemId();
      if (itemId != 16908332) {
         if (itemId != R.id.menu_regenerate) {
            if (itemId == R.id.menu_use_password) {
               Intent result = new Intent();
               result.putExtra("password", this.password);
               this.setResult(-1, result);
               this.finish();
            }
         } else {
            this.updatePassword();
         }
      } else {
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onPause() {
      super.onPause();
      // Unregistering and nulling the helper's fields happen only when a sensor is set, so a pause
      // without an earlier registration changes nothing.
      SensorHelper helper = this.sensorHelper;
      Sensor sensor = helper.sensor;
      if (sensor != null) {
         helper.sensorManager.unregisterListener(helper, sensor);
         helper.sensorManager = null;
         helper.sensor = null;
      }

   }

   @Override
   public final void onSensorTriggered() {
      // Regenerates first so that the shake animation plays on the new text.
      this.updatePassword();
      this.passwordView.startAnimation(this.shakeAnimation);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Hands the system sensor service to the helper on each resume, pairing with the release
      // done in onPause.
      this.sensorHelper.register((SensorManager)this.getSystemService("sensor"));
   }

   @Override
   public String getUpstreamViewName() {
      return "Password Generation View";
   }
}
