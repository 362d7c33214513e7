/*
 * Collects an account id, password and nickname in a form and returns them to the caller as JSON.
 * A shared TextWatcher keeps the save menu item disabled until all three fields are non-empty.
 * Saving, from the menu or from the keyboard Done action on the name field, copies the fields into
 * one Account. An id already stored in Realm is rejected with a dialog; otherwise the activity
 * finishes with RESULT_OK and the Gson JSON under the data extra. The activity writes nothing to
 * Realm and reads it only to check the id.
 */
package com.drarivia.freemobilefree.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.drarivia.freemobilefree.R
import com.drarivia.freemobilefree.base.BaseActivity
import com.drarivia.freemobilefree.model.Account
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson

import io.realm.Realm

class AddAccountActivity : BaseActivity() {

    private var btnSave: MenuItem? = null
    /**
     * A single Account is reused for every save attempt, and its fields are overwritten from the
     * form each time.
     */
    private val account = Account()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_account)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setIcon(R.drawable.toolbar_icon)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // All three fields share one watcher, so a change to any field re-checks all of them.
        findViewById<EditText>(R.id.etId).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etName).addTextChangedListener(textWatcher)

        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())

        findViewById<EditText>(R.id.etName).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only Done is consumed; other actions return false so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the last field runs the same save path as the menu item, when it is enabled.
                    if (btnSave?.isEnabled == true) onOptionsItemSelected(btnSave)
                    return true
                }
                return false
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        btnSave = menu?.findItem(R.id.save)
        // Starts disabled because the form is empty. btnSave is null until this runs, and while it
        // is null the watcher skips its work and the Done handler does nothing.
        btnSave?.isEnabled = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.save) {

            // Hide virtual keyboard
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)

            // Read the form into the account
            account.id = findViewById<EditText>(R.id.etId).text.toString()
            account.password = findViewById<EditText>(R.id.etPassword).text.toString()
            account.nickname = findViewById<EditText>(R.id.etName).text.toString()

            // checkForDuplicateAccount returns true when the id is free, so the negation means a
            // duplicate: the dialog is shown and the screen stays open with the form intact.
            if (!this.checkForDuplicateAccount()) {
                MaterialDialog.Builder(this)
                        .title(getString(R.string.compte_existant))
                        .content(R.string.compte_existant_text)
                        .neutralText(getString(R.string.ok))
                        .show()
                return false
            }

            // The Account goes back as a JSON string under the data key, so the receiver must
            // parse it with the same field names.
            val accountJSON: String = Gson().toJson(account)
            val intent = Intent()
            intent.putExtra("data", accountJSON)
            // setResult must come before finish so that the caller receives RESULT_OK together
            // with the intent.
            setResult(Activity.RESULT_OK, intent)
            finish()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btnSave?.let {
                // Runs on every keystroke in any field. For example, with id and password typed
                // and the name empty, isEmpty on the name is true, the whole expression is false
                // and save stays disabled. Text made only of spaces counts as non-empty.
                it.isEnabled = !TextUtils.isEmpty(this@AddAccountActivity.findViewById<EditText>(R.id.etId).text) && !TextUtils.isEmpty(this@AddAccountActivity.findViewById<EditText>(R.id.etPassword).text) && !TextUtils.isEmpty(this@AddAccountActivity.findViewById<EditText>(R.id.etName).text)
            }
        }
    }

    // True when no stored account has this id yet
    private fun checkForDuplicateAccount(): Boolean {
        // Opens the default Realm set up in FreeMobileApplication and closes it right after the
        // query; after the close, only the null check on the result is used.
        val realm = Realm.getDefaultInstance()
        // The match on the id field is exact, so an id that differs only in case or spacing counts
        // as new.
        val tmpAccount = realm.where(Account::class.java).equalTo("id", account.id).findFirst()
        realm.close()
        return tmpAccount == null
    }

}
