/*
 * Drives the account list of a started MainActivity under Robolectric. Rows are clicked, the
 * activities they start are opened by hand, and their results are fed back with receiveResult,
 * because Robolectric only records the starts. Four tests cover adding accounts, choosing a
 * default, refusing a duplicate id, and setting a PIN from the list; the PIN test then uses the
 * shadow clock to check when the lock screen is asked for again.
 */
package com.drarivia.freemobilefree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarivia.freemobilefree.account.AddAccountActivity;
import com.drarivia.freemobilefree.lock.PinLockActivity;
import com.drarivia.freemobilefree.manager.DataManager;
import com.drarivia.freemobilefree.model.Account;
import com.drarivia.freemobilefree.utils.Utils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTestBase {

    private static RecyclerView accountList(Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /** Opens the form from the list's add row, types the account and saves; returns the form. */
    private static AddAccountActivity addAccount(MainActivity main, String id, String nickname) {
        // The add row posts AddAccountEvent, and the form must be started with RC_ADD_ACCOUNT for
        // MainActivity.onActivityResult to take its result.
        clickRow(accountList(main), "Ajouter un compte");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Constants.Companion.getRC_ADD_ACCOUNT(), request.requestCode);
        AddAccountActivity form = open(AddAccountActivity.class, request.intent);
        // The options menu is built by hand on a RoboMenu so that the enabled state of the save
        // item can be read.
        RoboMenu menu = new RoboMenu(form);
        form.onCreateOptionsMenu(menu);
        ((EditText) form.findViewById(R.id.etId)).setText(id);
        ((EditText) form.findViewById(R.id.etPassword)).setText("secret");
        // With only the id and the password typed, save stays disabled, so a nickname is required.
        assertFalse(menu.findItem(R.id.save).isEnabled());
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.etName));
        // Done on the keyboard saves no more than the disabled save item does.
        ((EditText) form.findViewById(R.id.etName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.etName)).setText(nickname);
        assertTrue(menu.findItem(R.id.save).isEnabled());
        form.onOptionsItemSelected(menu.findItem(R.id.save));
        // The result is handed back only if the form finished; a refused form, as with a duplicate
        // id, gives MainActivity no result.
        if (form.isFinishing()) {
            shadowOf(main).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            idle();
        }
        return form;
    }

    @Test
    public void addedAccountsAreListedAndTheLastIsTheDefault() {
        MainActivity main = startApp().get();
        addAccount(main, "11111111", "Un");
        addAccount(main, "22222222", "Deux");

        // The account added second is the default, so the title follows it.
        assertEquals("Deux", main.getTitle().toString());
        assertEquals(2, Realm.getDefaultInstance().where(Account.class).findAll().size());
        assertEquals("Deux", Account.Companion.getCurrentName());
        // rows joins the texts of the list's rows, and it also serves as the assertion message, so
        // a failure shows the rows.
        String rows = texts(accountList(main)).toString();
        // "Un" shows the first nickname is still listed, "22222222" shows the second id as a
        // subtitle, and "Par défaut" shows that a row is marked as the default.
        assertTrue(rows, rows.contains("Un") && rows.contains("22222222") && rows.contains("Par défaut"));
    }

    @Test
    public void choosingAnAccountMakesItTheDefault() {
        storeAccount("11111111", "Un", false);
        storeAccount("22222222", "Deux", true);
        MainActivity main = startApp().get();
        // Consumption data is placed in DataManager first, so the null check after the click shows
        // that choosing an account clears it.
        DataManager.Companion.getSharedInstance().setConso(Utils.Companion.convertToConso(DataLoadingTest.asScriptResult(DataLoadingTest.CONSO)));
        clickRow(accountList(main), "Un");
        assertNull(DataManager.Companion.getSharedInstance().getConso());
        assertEquals("Un", main.getTitle().toString());
        assertEquals("11111111", Realm.getDefaultInstance().where(Account.class).equalTo("isDefault", true).findFirst().getId());
        // Exactly one default remains, so "Deux", the previous default, has lost its flag.
        assertEquals(1, Realm.getDefaultInstance().where(Account.class).equalTo("isDefault", true).findAll().size());
    }

    @Test
    public void theSameIdTwiceShowsTheExistingAccountDialog() {
        storeAccount("11111111", "Un", true);
        MainActivity main = startApp().get();
        // The same id with another nickname makes the form show a dialog titled "Compte existant"
        // and stay open, and no account is added.
        AddAccountActivity form = addAccount(main, "11111111", "Encore");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Compte existant", ((MaterialDialog) dialog).getTitleView().getText().toString());
        assertFalse(form.isFinishing());
        assertEquals(1, Realm.getDefaultInstance().where(Account.class).findAll().size());
    }

    private static void typePin(PinLockActivity lock, String pin) {
        // The PIN screen's controls are reached by position in the first child of the content
        // view: the field at index 2 and the button at index 3.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(2)).setText(pin);
        ((Button) layout.getChildAt(3)).performClick();
    }

    @Test
    public void aPinSetFromTheListIsAskedForAfterTheTimeout() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        clickRow(accountList(main), "Code PIN");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The PIN row posts OnEnablePinLockEvent, which starts the lock screen for a result with
        // the "type" extra 0.
        assertEquals(0, request.intent.getIntExtra("type", -1));
        // The same start is also drained from the list of plain started intents, so later checks
        // see only the starts made on resume.
        shadowOf(main).getNextStartedActivity();
        PinLockActivity lock = open(PinLockActivity.class, request.intent);
        typePin(lock, "1234");
        // The PIN is typed twice, and the screen finishes after the second entry.
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        // The lock screen's OK result is handed back by hand, after which the PIN row reads
        // "Activé".
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(texts(accountList(main)).toString().contains("Activé"));

        controller.pause().stop();
        // One minute away does not bring the lock back on resume.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        controller.restart().resume();
        assertNull(shadowOf(main).getNextStartedActivity());

        controller.pause().stop();
        // Three minutes away does, and resuming starts PinLockActivity.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        controller.restart().resume();
        Intent unlock = shadowOf(main).getNextStartedActivity();
        assertEquals(PinLockActivity.class.getName(), unlock.getComponent().getClassName());
        PinLockActivity asked = open(PinLockActivity.class, unlock);
        // Back does not close the lock screen and a wrong PIN keeps it open; only the PIN set
        // earlier finishes it.
        asked.onBackPressed();
        typePin(asked, "0000");
        assertFalse(asked.isFinishing());
        typePin(asked, "1234");
        assertTrue(asked.isFinishing());
    }
}
