/*
 * Starts the app with one stored default account and checks the main screen's five tab labels, in
 * order, and its title.
 */
package com.drarivia.freemobilefree;

import android.support.design.widget.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppTest extends AppTestBase {

    @Test
    public void startShowsTheMainTabsTitledWithTheDefaultAccount() {
        // The true flag makes this the default account, whose nickname becomes the title.
        storeAccount("12345678", "Perso", true);
        MainActivity activity = startApp().get();
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        assertEquals(5, tabs.getTabCount());
        String[] names = {"Comptes", "Conso", "Détails", "Messages", "Autres"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        assertEquals("Perso", activity.getTitle().toString());
    }
}
