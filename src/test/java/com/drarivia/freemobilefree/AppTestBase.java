package com.drarivia.freemobilefree;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarivia.freemobilefree.manager.AppStateManager;
import com.drarivia.freemobilefree.manager.DataManager;
import com.drarivia.freemobilefree.model.Account;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in servers, and helps tests drive the app as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServers() throws Exception {
        StubServer.start();
        StubServer.STATS.clear();
        // What a new process of the app starts with.
        AppStateManager.Companion.getSharedInstance().setStatus(null);
        AppStateManager.Companion.getSharedInstance().release();
        DataManager.Companion.getSharedInstance().clear();
    }

    protected static ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    protected static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    protected static void storeAccount(String id, String nickname, boolean isDefault) {
        Account account = new Account();
        account.setId(id);
        account.setNickname(nickname);
        account.setPassword("secret");
        account.setDefault(isDefault);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(account));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (network, clustering) and the main looper run until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static ShadowWebView hiddenWebView(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /** The hidden WebView goes to url; from then on each page it is sent to finishes loading. */
    protected static void pageLoaded(Activity activity, String url) {
        hiddenWebView(activity).performSuccessfulPageLoadClientCallbacks();
        ((WebView) activity.findViewById(R.id.webView)).loadUrl(url);
        idle();
    }

    /** The script last run in the hidden WebView gives result. */
    protected static void scriptResult(Activity activity, String result) {
        hiddenWebView(activity).getLastEvaluatedJavascriptCallback().onReceiveValue(result);
        idle();
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first fragment of that class among manager's fragments and, in order, their children's. */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = fragment.getHost() == null ? null : fragment(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The list laid out on a large screen, so that its rows are bound. */
    protected static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return texts(list);
    }

    /** The row of a list that shows text, clicked. */
    protected static void clickRow(RecyclerView list, String text) {
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
