/*
 * Gets a recovery code from VaultManager the first time its views load, shows it, and only then
 * enables Save. Save opens the system create-document picker for a text file, and onActivityResult
 * writes the code to the chosen Uri. The code survives recreation through the saved instance
 * state, so a rotated screen shows the same code instead of asking for a new one.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Recovery code setup: makes a recovery code for the master password as soon as it opens, shows
 * it, and saves it to a file the user picks. The code later opens the forgot-password flow.
 */
public class RecoverySetupActivity extends BaseActivity {
   static final int SAVE_REQUEST = 1;
   private static final String STATE_CODE = "recovery_code";

   private TextView codeView;
   private TextView statusView;
   private Button saveButton;
   private String code;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Restored ahead of super.onCreate, so anything the base onCreate runs already sees the
      // previous code.
      if (savedInstanceState != null) {
         code = savedInstanceState.getString(STATE_CODE);
      }
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString(STATE_CODE, code);
   }

   @Override
   protected int getContentView() {
      return R.layout.activity_recovery_setup;
   }

   @Override
   protected String getUpstreamViewName() {
      return "Create Recovery Code View";
   }

   @Override
   protected void loadContentViews() {
      codeView = findViewById(R.id.recovery_code);
      statusView = findViewById(R.id.recovery_status);
      saveButton = findViewById(R.id.save_recovery_code);
      // Kept disabled until a code exists, because onActivityResult writes the code field.
      saveButton.setEnabled(false);
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent save = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            save.addCategory(Intent.CATEGORY_OPENABLE);
            save.setType("text/plain");
            save.putExtra(Intent.EXTRA_TITLE, "recovery_code.txt");
            startActivityForResult(save, SAVE_REQUEST);
         }
      });
      // A restored code skips the request entirely.
      if (code != null) {
         codeView.setText(code);
         statusView.setText(R.string.recovery_code_storage_recommendation);
         saveButton.setEnabled(true);
         return;
      }
      statusView.setText(R.string.generating_recovery_code);
      VaultManager.getInstance().createRecoveryCode(new ResultCallback<String>() {
         @Override
         public void onSuccess(String result) {
            // Stored in the field so onSaveInstanceState keeps it and onActivityResult can write
            // it.
            code = result;
            codeView.setText(result);
            statusView.setText(R.string.recovery_code_storage_recommendation);
            saveButton.setEnabled(true);
         }

         @Override
         public void onError(String error) {
            // After a failure, Save stays disabled and code stays null.
            statusView.setText(R.string.recovery_code_generation_failed);
         }
      });
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled picks, other request codes and results without a Uri are ignored.
      if (requestCode != SAVE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
         return;
      }
      Uri target = data.getData();
      try (OutputStream out = getContentResolver().openOutputStream(target)) {
         // A null stream is turned into an IOException so it ends in the same error toast;
         // try-with-resources closes the stream either way.
         if (out == null) {
            throw new IOException("No stream for " + target);
         }
         // Written as UTF-8 with no trailing newline.
         out.write(code.getBytes(StandardCharsets.UTF_8));
         showToast(getString(R.string.saved_recovery_code));
      } catch (IOException e) {
         showToast(getString(R.string.recovery_code_saving_error));
      }
   }
}
