/*
 * Drives the accounts screens through the Flow helpers, each of which builds the one activity the
 * previous screen started. Before each test the selected account is cleared and privacy is saved
 * as accepted, so the dialog appears only where a test clears the flag. Checks read the rows on
 * screen and also the stored values through DBhelp.
 */
package com.demo.ChuangGo;

import static com.demo.ChuangGo.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PermissionInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.demo.ChuangGo.unit.UnitSuo;
import com.meltazo.ip116.screenLock.CGF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The accounts list (ShowEdit), its privacy dialog and terms page, and EditAccount. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    @Before
    public void setUp() {
        // UnitSuo.account is static, so without this reset it would carry over from an earlier
        // test.
        UnitSuo.account = null;
        CGF.setSaveData("privacy", "1");
    }

    /**
     * Idles first so the adapter has laid out its rows; getChildAt counts visible children, so
     * position matches the adapter only while the list is at its top.
     */
    private static String row(ShowEdit list, int position) {
        idle();
        ListView rows = (ListView) list.findViewById(R.id.menuselect);
        return ((TextView) rows.getChildAt(position).findViewById(R.id.menuselecter)).getText().toString();
    }

    private static void confirm() {
        // Throws NullPointerException when no alert dialog was shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstLaunchAsksPrivacyThenListsAccounts() {
        // A null value removes the key, so the screen sees a first launch; cancelling the privacy
        // dialog must then close it.
        CGF.setSaveData("privacy", null);
        ShowEdit declined = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_cancel).performClick();
        assertTrue(declined.isFinishing());

        // Declining stored nothing, so the next start shows the dialog again.
        ShowEdit list = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tips3).performClick();
        SeviceTermsActivity terms = next(SeviceTermsActivity.class);
        assertEquals("https://www.vendor.example/privacypolicy/Privacy.html",
                shadowOf((WebView) terms.findViewById(R.id.agreeprivacy_webView)).getLastLoadedUrl());
        click(terms, R.id.agreeprivacy_back_llt);
        assertTrue(terms.isFinishing());

        // RECORD_AUDIO is registered as dangerous before OK is pressed, because the test then
        // expects OK to request exactly that permission.
        PermissionInfo audio = new PermissionInfo();
        audio.name = Manifest.permission.RECORD_AUDIO;
        audio.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(list.getPackageManager()).addPermissionInfo(audio);
        privacy.findViewById(R.id.custom_dialog_ok).performClick();
        assertFalse(privacy.isShowing());
        assertEquals("1", CGF.getSaveData("privacy"));
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO },
                shadowOf(list).getLastRequestedPermission().requestedPermissions);
        // Drains the started-screens queue, because later next() calls require exactly one new
        // screen.
        started();
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        list = addAccount(addAccount(list, "Home", "5550100"), "Shop", "5550199");
        // The dialog is still the latest one, so adding two accounts opened no new dialog.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertEquals("Home", row(list, 0));
        assertEquals("Shop", row(list, 1));
        click(list, R.id.pra_tv);
        next(SeviceTermsActivity.class);
    }

    @Test
    public void editModeDeletesOrEditsAndBackExits() {
        ShowEdit list = addAccount(addAccount(start(), "Home", "5550100"), "Shop", "5550199");
        ListView rows = (ListView) list.findViewById(R.id.menuselect);
        // Outside edit mode a long press is still consumed (it returns true) but asks nothing.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(list, R.id.edit);
        assertEquals("Done", text(list, R.id.edit));
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        // In edit mode a long press asks to delete; OK removes the row and its stored ID.
        confirm();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Shop", row(list, 0));
        assertEquals("", new DBhelp(list).ID("Home"));
        // In edit mode a tap stores the name in UnitSuo.account and opens EditAccount with the
        // same name as its "account" extra.
        tapRow(list, 0);
        assertEquals("Shop", UnitSuo.account);
        assertEquals("Shop", next(EditAccount.class).getIntent().getStringExtra("account"));

        list = start();
        // Two clicks turn edit mode on and off again, so the tap opens the settings screen
        // instead.
        click(list, R.id.edit);
        click(list, R.id.edit);
        assertEquals("Edit", text(list, R.id.edit));
        tapRow(list, 0);
        SheZhi settings = next(SheZhi.class);
        // Back asks to exit; confirming finishes the list and also the settings screen opened from
        // it.
        back(list);
        confirm();
        assertTrue(list.isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void editAccountUpdatesTheOpenedAccount() {
        ShowEdit list = addAccount(start(), "Home", "5550100");
        click(list, R.id.edit);
        tapRow(list, 0);
        EditAccount edit = next(EditAccount.class);
        assertEquals("Edit account", text(edit, R.id.editaccountText));
        assertEquals("5550100", text(edit, R.id.enterhostno));
        // Changing both fields replaces the row: the new name gets the new number and the old name
        // is gone.
        type(edit, R.id.enterhost1, "Cabin");
        type(edit, R.id.enterhostno, "5550111");
        click(edit, R.id.done);
        list = next(ShowEdit.class);
        assertEquals("Cabin", row(list, 0));
        DBhelp db = new DBhelp(list);
        assertEquals("5550111", db.Number("Cabin"));
        assertEquals("", db.ID("Home"));

        click(list, R.id.addhost);
        EditAccount add = next(EditAccount.class);
        assertEquals("Add account", text(add, R.id.editaccountText));
        // Cancel and the back key each start the list again.
        click(add, R.id.cancel);
        next(ShowEdit.class);
        back(add);
        next(ShowEdit.class);
    }

    @Test
    public void editAccountRefusesEmptyFieldsAndStoredNameOrNumber() {
        ShowEdit list = addAccount(start(), "Home", "5550100");
        click(list, R.id.addhost);
        EditAccount add = next(EditAccount.class);
        type(add, R.id.enterhost1, "Shop");
        // Only the name is filled, so done is refused with a toast.
        click(add, R.id.done);
        assertEquals("Enter both the host name and the host number.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.enterhost1, "Home");
        type(add, R.id.enterhostno, "5550199");
        click(add, R.id.done);
        // A stored name empties only the name field and keeps the number.
        assertEquals("This host name is already stored.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, R.id.enterhost1));
        assertEquals("5550199", text(add, R.id.enterhostno));
        type(add, R.id.enterhost1, "Shop");
        type(add, R.id.enterhostno, "5550100");
        click(add, R.id.done);
        // A stored number empties only the number field and keeps the name.
        assertEquals("This host number is already stored.", ShadowToast.getTextOfLatestToast());
        assertEquals("Shop", text(add, R.id.enterhost1));
        assertEquals("", text(add, R.id.enterhostno));
        assertFalse(add.isFinishing());
        // None of the refused tries stored a row, so only the first account is left.
        assertEquals(1, new DBhelp(add).select().getCount());
    }
}
