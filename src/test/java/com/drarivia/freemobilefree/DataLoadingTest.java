/*
 * Drives the app's loading of account data by acting as the hidden WebView through Robolectric's
 * shadow. pageLoaded reports a page as finished, scriptResult answers the app's last script with a
 * string from asScriptResult, and idleUntil waits for background fetches. Outcomes are read from
 * the shared AppStateManager status, DataManager, the stored Realm account, the latest dialog,
 * StubServer.STATS and AdsManager's last-shown time.
 */
package com.drarivia.freemobilefree;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarivia.freemobilefree.manager.AdsManager;
import com.drarivia.freemobilefree.manager.AppStateManager;
import com.drarivia.freemobilefree.manager.DataManager;
import com.drarivia.freemobilefree.model.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataLoadingTest extends AppTestBase {
    /**
     * Page the fetched login pack sends the WebView to first; loading it again after the login
     * script signals a refused login.
     */
    static final String LOGIN_URL = "http://mobile.free.fr/moncompte/index.php?page=login";
    /**
     * Single quotes keep the JSON readable in Java, and asScriptResult turns them into double
     * ones, so no value may hold an apostrophe. Sections, Titles, Values and Icones run in
     * parallel. factureUrl has one address per invoice title, split on ";;", so the second title
     * pairs with the second address.
     */
    static final String CONSO = "{'res':'1','Name':'Jean Martin','Telephone':'0601020304','OfferType':'Forfait 2h',"
            + "'detailConsoUrl':'http://mobile.free.fr/moncompte/ajax.php?page=consotel',"
            + "'suiviConsoUrl':'http://mobile.free.fr/moncompte/index.php?page=suiviconso',"
            + "'factureUrl':'http://mobile.free.fr/moncompte/facture.php?id=1;;http://mobile.free.fr/moncompte/facture.php?id=2',"
            + "'Sections':['Du 01/12 au 17/12','France','France hors forfait','Etranger','Etranger hors forfait','Factures'],"
            + "'Titles':[['Appels','Data'],['SMS'],['Appels'],['Appels'],['Data'],['Novembre 2026','Octobre 2026']],"
            + "'Values':[['1h02','1.2 Go'],['12'],['0.00'],['0min'],['0 Mo'],['2.00','2.00']],"
            + "'Icones':[['local:graph29.png','local:graph29.png'],['local:graph29.png'],[''],[''],[''],['','']]}";

    /** What a script gives back: its result as a JSON string, as the WebView hands it. */
    static String asScriptResult(String json) {
        // JSONObject.quote escapes and wraps the JSON: {'a':1} becomes {"a":1}, then "{\"a\":1}".
        return JSONObject.quote(json.replace('\'', '"'));
    }

    /** From the start, the pack is fetched and the login page loaded, then its script run. */
    private MainActivity startAndLogIn() throws Exception {
        storeAccount("12345678", "Perso", true);
        MainActivity main = startApp().get();
        // The pack is fetched in the background, so this polls instead of idling once.
        idleUntil(() -> LOGIN_URL.equals(hiddenWebView(main).getLastLoadedUrl()));
        pageLoaded(main, LOGIN_URL);
        // The login script run on that page must carry the stored id in single quotes.
        assertTrue(hiddenWebView(main).getLastEvaluatedJavascript().contains("'12345678'"));
        return main;
    }

    /**
     * Gives the title text, or with false the content, of the latest dialog, which must be a
     * MaterialDialog.
     */
    private static String dialogText(boolean title) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return (title ? dialog.getTitleView() : dialog.getContentView()).getText().toString();
    }

    @Test
    public void fromTheStartConsumptionDetailsOptionsAndServicesAreLoaded() throws Exception {
        MainActivity main = startAndLogIn();
        // The home page is a page that the pack redirects to the consumption page.
        pageLoaded(main, "http://mobile.free.fr/moncompte/index.php?page=home");
        assertEquals("http://mobile.free.fr/moncompte/index.php?page=suiviconso", hiddenWebView(main).getLastLoadedUrl());
        // This answer fills the synthesis screen and stores the phone number and plan on the Realm
        // account.
        scriptResult(main, asScriptResult(CONSO));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Du 01/12 au 17/12"));
        Account account = Realm.getDefaultInstance().where(Account.class).findFirst();
        assertEquals("0601020304", account.getPhoneNumber());
        assertEquals("Forfait 2h", account.getForfait());

        // The detail-type list makes the app fetch details in the background; afterwards the
        // WebView moves on to the options page, which the test waits for.
        scriptResult(main, asScriptResult("['type=appels','type=sms','type=mms','type=renvois']"));
        idleUntil(() -> Constants.Companion.getDEFAULT_OPTIONS_URL().equals(hiddenWebView(main).getLastLoadedUrl()));
        DataManager data = DataManager.Companion.getSharedInstance();
        // Totals from the fetched details: two calls, one SMS, no forwarding.
        assertEquals(2, data.getAppels().getTotalNbCall());
        assertEquals(1, data.getSms().getTotalNbCall());
        assertEquals(0, data.getRenvois().getTotalNbCall());
        assertTrue(texts(main.getWindow().getDecorView()).contains("2 appels émis"));

        scriptResult(main, asScriptResult("{'res':1,'Titles':['Roaming'],'Values':['option_On'],'HtmlContent':['<p>Roaming</p>']}"));
        // The options answer moves the WebView on to the services page at once, with no wait.
        assertEquals(Constants.Companion.getDEFAULT_SERVICES_URL(), hiddenWebView(main).getLastLoadedUrl());
        scriptResult(main, asScriptResult("{'res':1,'Titles':['Messagerie','Renvoi'],'Values':['option_On','option_Off'],'HtmlContent':['<p>M</p>','<p>R</p>']}"));

        assertEquals("Roaming", data.getOptions().getTitles()[0]);
        assertEquals(2, data.getServices().getTitles().length);
        assertEquals(AppStateManager.Status.STATUS_ALL_INFOS_OK, AppStateManager.Companion.getSharedInstance().getStatus());
        // With all data in, one stats record is posted, carrying the consumption's Telephone and
        // res.
        idleUntil(() -> StubServer.STATS.size() == 1);
        assertEquals("0601020304", StubServer.STATS.get(0).get("tel"));
        assertEquals("1", StubServer.STATS.get(0).get("res"));
        assertTrue(AdsManager.Companion.getLastShown() > 0);
    }

    @Test
    public void aRefusedLoginEndsInTheErrorPopupWhoseButtonWritesTheReport() throws Exception {
        MainActivity main = startAndLogIn();
        // The login page finishing a second time means the login was refused, giving the
        // disconnection status and the error popup.
        pageLoaded(main, LOGIN_URL);
        assertEquals(AppStateManager.Status.STATUS_ALL_INFOS_ERROR_DISCONNECTION, AppStateManager.Companion.getSharedInstance().getStatus());
        assertEquals("Erreur", dialogText(true));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The popup's positive button starts an email intent whose text names the status.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("STATUS_ALL_INFOS_ERROR_DISCONNECTION"));
    }

    @Test
    public void withoutConnectionOnlyAnAlertShows() {
        storeAccount("12345678", "Perso", true);
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network the app only alerts: the status stays at the null set before each
        // test and no page is loaded.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = startApp().get();
        assertTrue(dialogText(false).contains("connexion"));
        assertNull(AppStateManager.Companion.getSharedInstance().getStatus());
        assertNull(hiddenWebView(main).getLastLoadedUrl());
    }

    @Test
    public void consumptionThatCantBeReadOrLacksItsDataEndsInError() throws Exception {
        MainActivity main = startAndLogIn();
        pageLoaded(main, "http://mobile.free.fr/moncompte/index.php?page=suiviconso");
        // Valid JSON that lacks the consumption fields counts as corrupted.
        scriptResult(main, asScriptResult("{'res':'1','Name':'Jean'}"));
        assertEquals(AppStateManager.Status.STATUS_ALL_INFOS_ERROR_CORRUPTED_DATA, AppStateManager.Companion.getSharedInstance().getStatus());

        // Refresh restarts loading, so the consumption page can be answered again.
        assertTrue(shadowOf(main).clickMenuItem(R.id.refresh));
        idle();
        pageLoaded(main, "http://mobile.free.fr/moncompte/index.php?page=suiviconso");
        // A JSON string whose content is not JSON gives the JSON error and leaves no consumption.
        scriptResult(main, "\"{not json\"");
        assertEquals(AppStateManager.Status.STATUS_ALL_INFOS_ERROR_JSON, AppStateManager.Companion.getSharedInstance().getStatus());
        assertNull(DataManager.Companion.getSharedInstance().getConso());
    }

    @Test
    public void anUnreachableDetailPageEndsInAConnectionError() throws Exception {
        MainActivity main = startAndLogIn();
        pageLoaded(main, "http://mobile.free.fr/moncompte/index.php?page=suiviconso");
        // Only the detail address changes, to https, and its background fetch then fails, hence
        // the polling.
        scriptResult(main, asScriptResult(CONSO.replace("http://mobile.free.fr/moncompte/ajax", "https://mobile.free.fr/moncompte/ajax")));
        scriptResult(main, asScriptResult("['type=appels','type=sms','type=mms','type=renvois']"));
        idleUntil(() -> AppStateManager.Companion.getSharedInstance().getStatus() == AppStateManager.Status.STATUS_ALL_INFOS_ERROR_CONNECTION);
        assertEquals("Erreur", dialogText(true));
    }

    @Test
    public void aPackNoNewerThanTheStoredOneKeepsTheStoredOne() throws Exception {
        AppStateManager state = AppStateManager.Companion.getSharedInstance();
        // The pack fetched at start is no newer than this stored version 3, so the stored login
        // page is loaded and no pack search is left pending.
        state.setLoginPackVersion(3);
        state.setLoginUrl("http://mobile.free.fr/stored-login");
        storeAccount("12345678", "Perso", true);
        MainActivity main = startApp().get();
        idleUntil(() -> "http://mobile.free.fr/stored-login".equals(hiddenWebView(main).getLastLoadedUrl()));
        assertFalse(state.getMustSearchLoginPack());
        assertEquals(3, state.getLoginPackVersion());
    }

    @Test
    public void theInterstitialShowsAtMostEveryTwoMinutesAndAHalf() {
        // 60 s since the last interstitial is under two and a half minutes (150000 ms), so none is
        // shown.
        AdsManager.Companion.setLastShown(System.currentTimeMillis() - 60000);
        MainActivity main = startApp().get();
        long shown = AdsManager.Companion.getLastShown();
        main.onDataLoaded();
        assertEquals(shown, AdsManager.Companion.getLastShown());
        // At 160 s one is shown, setting the time to about now, past shown + 60000, since shown
        // lay about 60000 ms back.
        AdsManager.Companion.setLastShown(System.currentTimeMillis() - 160000);
        main.onDataLoaded();
        assertTrue(AdsManager.Companion.getLastShown() > shown + 60000);
    }
}
