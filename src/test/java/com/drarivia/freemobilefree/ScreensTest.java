/*
 * Checks the screens reached from the main activity. click taps a view and returns the intent it
 * started, and open launches the target activity with that intent. Each test then compares titles,
 * addresses, shown rows or map markers. Consumption, detail and option data go straight into
 * DataManager through the app's converters, fed with asScriptResult strings, so no WebView login
 * is needed. The PDF reader is judged by PDFView's loaded size and its progress bar.
 */
package com.drarivia.freemobilefree;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarivia.freemobilefree.base.WebViewActivity;
import com.drarivia.freemobilefree.conso.SyntheseFragment;
import com.drarivia.freemobilefree.details.DetailContentFragment;
import com.drarivia.freemobilefree.infos.InfosActivity;
import com.drarivia.freemobilefree.manager.DataManager;
import com.drarivia.freemobilefree.map.MapFreeActivity;
import com.drarivia.freemobilefree.model.PlaceMark;
import com.drarivia.freemobilefree.model.TitleValueHtml;
import com.drarivia.freemobilefree.options.OptionsActivity;
import com.drarivia.freemobilefree.pdf.PdfReaderActivity;
import com.drarivia.freemobilefree.services.ServicesActivity;
import com.drarivia.freemobilefree.utils.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    /**
     * Each call takes the next started intent from the shadow, so it gives null when the click
     * started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachInfosEntryOpensItsScreenWithItsTitleAndAddress() {
        MainActivity main = startApp().get();
        // No account is stored here; the Infos screen is opened from the intent that the main
        // screen's entry starts.
        InfosActivity infos = open(InfosActivity.class, click(main, R.id.layoutInfos));
        // Each row holds the view id, the activity the click must start, the expected title extra
        // and the expected address extra; web pages go to WebViewActivity and PDFs to
        // PdfReaderActivity.
        Object[][] entries = {
                {R.id.faqApp, WebViewActivity.class, "FAQ Application", Constants.Companion.getFAQ_APP_URL()},
                {R.id.faqFree, WebViewActivity.class, "FAQ Free Mobile", Constants.Companion.getDEFAULT_FAQ_FREE_URL()},
                {R.id.partner3G, WebViewActivity.class, "Réseau 3G Free Mobile", Constants.Companion.getPARTNER_3G_NETWORK()},
                {R.id.tarifs, PdfReaderActivity.class, "Tarifs", Constants.Companion.getDEFAULT_TARIFS_URL()},
                {R.id.cgv, PdfReaderActivity.class, "CGV", Constants.Companion.getDEFAULT_CGV_FREE_URL()},
                {R.id.cga, PdfReaderActivity.class, "CGA", Constants.Companion.getDEFAULT_CGA_FREE_URL()}};
        for (Object[] entry : entries) {
            Intent intent = click(infos, (Integer) entry[0]);
            // The started component is compared by class name, so the entry must start exactly
            // that activity.
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra(Constants.Companion.getARG_TITLE()));
            assertEquals(entry[3], intent.getStringExtra(Constants.Companion.getARG_URL()));
        }
        assertEquals(MapFreeActivity.class.getName(), click(infos, R.id.zoneCouverture).getComponent().getClassName());
        // texts gathers every TextView under the version view, and one of them must show the
        // expected version string.
        assertTrue(texts(infos.findViewById(R.id.version)).contains("1.2.8"));

        WebViewActivity page = open(WebViewActivity.class, click(infos, R.id.faqFree));
        assertEquals("FAQ Free Mobile", page.getTitle().toString());
        // WebViewActivity's content is expected to be the WebView itself, as the first child of
        // the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Constants.Companion.getDEFAULT_FAQ_FREE_URL(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theMapShowsTheServersAntennasAndKeepsThem() throws Exception {
        // The second pass opens a new map after the first has stored its antennas, and checks that
        // the same three come back while Realm still holds three, not six.
        for (int launch = 0; launch < 2; launch++) {
            MapFreeActivity activity = open(MapFreeActivity.class, new Intent());
            // The array is a holder so the callback lambda can hand the map out; idleUntil then
            // waits for the map and for all three markers.
            GoogleMap[] map = new GoogleMap[1];
            ((MapView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getMapAsync(m -> map[0] = m);
            idleUntil(() -> map[0] != null && map[0].getMarkers().size() == 3);
            List<Marker> markers = map[0].getMarkers();
            for (Marker marker : markers) assertEquals(R.drawable.antenna_simple, marker.getIcon().resourceId);
            assertEquals(46.0, map[0].getCameraPosition().target.latitude, 0);
            assertEquals(3, Realm.getDefaultInstance().where(PlaceMark.class).findAll().size());
        }
        // fill given JSON without a latitude keeps the one set before: 48.0 goes in and comes out.
        PlaceMark mark = new PlaceMark();
        mark.setLatitude(48.0);
        assertEquals(48.0, mark.fill(new JSONObject("{\"id\":\"4\"}")).getLatitude(), 0);
    }

    @Test
    public void anInvoiceRowOpensThePdfFromTheOperatorsSite() throws Exception {
        storeAccount("12345678", "Perso", true);
        // The consumption is built from the same string the WebView would give, so the synthesis
        // shows its invoice rows without any login.
        DataManager.Companion.getSharedInstance().setConso(Utils.Companion.convertToConso(DataLoadingTest.asScriptResult(DataLoadingTest.CONSO)));
        MainActivity main = startApp().get();
        Fragment synthese = fragment(main.getSupportFragmentManager(), SyntheseFragment.class);
        // The second invoice title picks the second ;;-separated address, and the title extra
        // becomes "Facture du " plus the row text.
        clickRow((RecyclerView) synthese.getView().findViewById(R.id.recyclerView), "Octobre 2026");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Facture du Octobre 2026", intent.getStringExtra(Constants.Companion.getARG_TITLE()));
        assertEquals("http://mobile.free.fr/moncompte/facture.php?id=2", intent.getStringExtra(Constants.Companion.getARG_URL()));

        PdfReaderActivity reader = open(PdfReaderActivity.class, intent);
        // The download is awaited by polling; a size above zero means the document loaded, after
        // which the progress bar must be hidden.
        idleUntil(() -> ((PDFView) reader.findViewById(R.id.pdfView)).getLoadedSize() > 0);
        assertEquals(View.GONE, reader.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void consumptionWithoutInvoicesAndDetailRowsOfFourColumnsStillShow() {
        storeAccount("12345678", "Perso", true);
        DataManager data = DataManager.Companion.getSharedInstance();
        // Removing "Factures" and its titles leaves five sections and five title lists, while
        // Values and Icones keep six entries; the synthesis must still show.
        data.setConso(Utils.Companion.convertToConso(DataLoadingTest.asScriptResult(DataLoadingTest.CONSO
                .replace(",'Factures']", "]").replace(",['Novembre 2026','Octobre 2026']]", "]"))));
        // A single detail row has four columns, and the calls list must show its first column
        // prefixed with "Le ".
        data.setAppels(Utils.Companion.convertToDetail(DataLoadingTest.asScriptResult(
                "{'totalNbCall':1,'res':'1','totalPrice':'0.20','mainArray':[['12/12/2026 10:02','Appel','00:02:10','0601020304']]}")));
        MainActivity main = startApp().get();
        Fragment synthese = fragment(main.getSupportFragmentManager(), SyntheseFragment.class);
        // shown lays the list out at 1000 by 4000 pixels so its rows are bound before their texts
        // are read.
        assertTrue(shown((RecyclerView) synthese.getView().findViewById(R.id.recyclerView)).contains("Du 01/12 au 17/12"));
        Fragment calls = fragment(main.getSupportFragmentManager(), DetailContentFragment.class);
        assertTrue(shown((RecyclerView) calls.getView().findViewById(R.id.recyclerView)).contains("Le 12/12/2026 10:02"));
    }

    @Test
    public void aDocumentThatFailsToDownloadShowsTheSnackbar() throws Exception {
        Intent intent = new Intent().putExtra(Constants.Companion.getARG_TITLE(), "Tarifs")
                .putExtra(Constants.Companion.getARG_URL(), Constants.Companion.getDEFAULT_TARIFS_URL());
        PdfReaderActivity reader = open(PdfReaderActivity.class, intent);
        // The failure shows as a snackbar, whose text view exists only once the download has
        // failed.
        idleUntil(() -> reader.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(View.GONE, reader.findViewById(R.id.progressBar).getVisibility());
        // The size stays at PDFView's initial -1 because load never completed.
        assertEquals(-1, ((PDFView) reader.findViewById(R.id.pdfView)).getLoadedSize());
        // Without the WebView's cookies, the request still goes to the site, which can't be reached here.
        String message = ((TextView) reader.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
        assertTrue(message, message.startsWith("Failed to connect to mobile.free.fr"));
    }

    @Test
    public void optionAndServiceRowsOpenTheirHtml() {
        storeAccount("12345678", "Perso", true);
        DataManager.Companion.getSharedInstance().setOptions(TitleValueHtml.Companion.fromJson(
                DataLoadingTest.asScriptResult("{'res':1,'Titles':['Roaming','Data'],'Values':['option_On','option_Off'],'HtmlContent':['<p>R</p>','<p>D</p>']}")));
        MainActivity main = startApp().get();
        OptionsActivity options = open(OptionsActivity.class, click(main, R.id.layoutOptions));
        RecyclerView list = options.findViewById(R.id.recyclerView);
        // The option_Off value shows as this disabled label.
        assertTrue(texts(list).contains("Désactivé - Cliquez pour configurer"));
        // Clicking the second row opens a WebViewActivity titled with its title and fed its
        // HtmlContent, here <p>D</p>, through loadDataWithBaseURL.
        clickRow(list, "Data");
        WebViewActivity page = open(WebViewActivity.class, shadowOf(options).getNextStartedActivity());
        assertEquals("Data", page.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("<p>D</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // Services reuse the options object, so the services list must show its first title.
        DataManager.Companion.getSharedInstance().setServices(DataManager.Companion.getSharedInstance().getOptions());
        ServicesActivity services = open(ServicesActivity.class, click(main, R.id.layoutServices));
        assertTrue(texts(services.findViewById(R.id.recyclerView)).contains("Roaming"));
    }

    @Test
    public void theComparatorEntryOpensTheStorePage() {
        MainActivity main = startApp().get();
        // The comparator entry starts a view intent for MON_FORFAIT_URL rather than a screen of
        // the app.
        Intent intent = click(main, R.id.comparator);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Constants.Companion.getMON_FORFAIT_URL(), intent.getDataString());
    }
}
