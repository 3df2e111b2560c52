/*
 * Shows password or card fields according to the CardType extra and puts a save action in the
 * menu. On save it checks the name, fills a new Entry from the visible form, adds it to the vault,
 * and finishes with a result that carries the name. readCardFields is static so another screen
 * with the same field ids can reuse the card copy.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.telteno.key.common.internal.pojo.Entry;

import app.BaseActivity;
import app.VaultManager;

/**
 * New-entry screen from the main screen's setup dialog: extra "CardType" 1 adds a password entry,
 * 2 a payment card (holder, number, expiry, CVV and PIN). Saving adds the entry to the vault and
 * answers result code 6000 with the new entry's name in "newEntryName", which the entries list
 * scrolls to.
 */
public class setColorSweep extends BaseActivity {
    public static final int RESULT_ENTRY_ADDED = 6000;

    /**
     * Set in loadContentViews and read by save, so save only works after the views are loaded.
     */
    private int cardType;

    @Override
    public int getContentView() {
        return R.layout.activity_new_entry;
    }

    @Override
    public String getUpstreamViewName() {
        return "New entry View";
    }

    @Override
    public void loadContentViews() {
        // A missing extra defaults to 1; any value other than 2, unknown ones included, gets the
        // password form.
        cardType = getIntent().getIntExtra("CardType", 1);
        boolean card = cardType == 2;
        setTitle(card ? R.string.card : R.string.add_password);
        findViewById(R.id.password_fields).setVisibility(card ? View.GONE : View.VISIBLE);
        findViewById(R.id.card_fields).setVisibility(card ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps Save in the app bar rather than the overflow.
        menu.add(Menu.NONE, R.id.action_save_entry, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_entry) {
            save();
            return true;
        }
        // The up arrow finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // An entry needs a name; the other fields may stay empty.
    void save() {
        EditText nameField = findViewById(R.id.entry_name);
        // The name is trimmed, so one made only of spaces is rejected, and the trimmed form is
        // what gets stored and returned.
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            // setError marks the field, and the screen stays open.
            nameField.setError(getString(R.string.entry_name_required));
            return;
        }
        Entry entry = new Entry();
        entry.setService(name);
        entry.setCardType(cardType);
        entry.setNotes(text(R.id.entry_notes));
        // Dates are Unix seconds as strings, like the vault blob's.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        entry.setCreatedDate(now);
        entry.setModifiedDate(now);
        entry.setPasswordModifiedDate(now);
        // Only the visible form is read; values typed into the hidden form are ignored.
        if (cardType == 2) {
            readCardFields(this, entry);
        } else {
            entry.setUsername(text(R.id.entry_username));
            entry.setPassword(text(R.id.entry_password));
        }
        VaultManager.getInstance().vault.addEntry(entry, true, false);
        // The result is set before finish so the caller receives it.
        setResult(RESULT_ENTRY_ADDED, new Intent().putExtra("newEntryName", name));
        finish();
    }

    /**
     * Copies the card form (this screen's and the edit screen's) into the entry. A card keeps its
     * holder in the user name and its PIN in the password, as the entry view reads them.
     */
    public static void readCardFields(Activity form, Entry entry) {
        entry.setCreditNumber(text(form, R.id.entry_card_number));
        entry.setCreditExpiry(text(form, R.id.entry_card_expiry));
        entry.setCreditCvv(text(form, R.id.entry_card_cvv));
        entry.setUsername(text(form, R.id.entry_card_holder));
        entry.setPassword(text(form, R.id.entry_card_pin));
    }

    private String text(int id) {
        return text(this, id);
    }

    /**
     * The form must hold an EditText with this id; a missing view fails on getText.
     */
    private static String text(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
