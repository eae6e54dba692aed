/*
 * Robolectric tests for the customer and supplier screens, driven through the Screens helpers that
 * open lists, fill forms and pass results back. Each test checks what is shown and MainActivity's
 * shared lists. After restart, which starts the main screen again from the database, it also
 * checks what was stored. The tests cover the two kinds of list, refused phones, a person's debt
 * and log, paying, deleting a log entry, choosing a supplier and search.
 */
package duy.com.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import duy.com.cons.Cons;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import project.com.model.CPeople;

public class PeopleTest extends Screens {

    /**
     * Counts the rows the adapter shows now, which is the filtered count while a search is active.
     */
    private static int shownCount(Relationship list) {
        return ((ListView) list.findViewById(R.id.lvPeople)).getAdapter().getCount();
    }

    /** A supplier Ann (0901) owed 12 + 12 for two imports, and a supplier Bob. */
    private Relationship suppliersWithDebt() {
        // A category must exist, since the add-product button starts nothing without one.
        addCategory("D1", "Drinks");
        Relationship suppliers = openList(R.id.btnNhaCungCap);
        addPerson(suppliers, "0901", "Ann");
        addPerson(suppliers, "0902", "Bob");
        // Both imports are charged to Ann: 3 at original price 4 is 12, and 2 at 6 is 12, so she
        // owes 24 across two log entries.
        importProduct("Tea", "3", "5", "4", 0);
        importProduct("Milk", "2", "8", "6", 0);
        return suppliers;
    }

    @Test
    public void listsShowOneKindEach() {
        Relationship customers = openList(R.id.btnKhachHang);
        // Opening a list sets the static RQ that Relationship_Nhap reads.
        assertEquals(Cons.getCUS_ACTI_SIGNAL(), Relationship.getRQ());
        addPerson(customers, "0801", "Cy");
        Relationship suppliers = openList(R.id.btnNhaCungCap);
        assertEquals(Cons.getSUP_ACTI_SIGNAL(), Relationship.getRQ());
        assertEquals(0, shownCount(suppliers));
        // The same phone as customer Cy is accepted here because the key includes the kind.
        addPerson(suppliers, "0801", "Dan");
        assertEquals(1, shownCount(suppliers));
        assertEquals("Cy", MainActivity.findPeople("0801", Cons.getCUS_ACTI_SIGNAL()).getName());
        assertEquals("Dan", MainActivity.findPeople("0801", Cons.getSUP_ACTI_SIGNAL()).getName());
    }

    @Test
    public void addPersonRefusesEmptyOrTakenPhone() {
        Relationship customers = openList(R.id.btnKhachHang);
        addPerson(customers, "0801", "Cy");
        // An empty name is allowed; only the phone is checked.
        addPerson(customers, "0802", "");
        // Both an empty phone and one already taken are refused with the same toast, and the form
        // stays open.
        for (String phone : new String[]{"", "0801"}) {
            click(customers, R.id.btnThemNg);
            Relationship_Nhap form = open(customers, Relationship_Nhap.class);
            type(form, R.id.edtSDTNgNhap, phone);
            click(form, R.id.btnThemRelate);
            assertEquals("Exist", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
            // Removes the refused form's request from the queue so the next open finds the new
            // form.
            shadowOf(customers).getNextStartedActivityForResult();
        }
        restart();
        assertEquals(2, MainActivity.getPeople(Cons.getCUS_ACTI_SIGNAL()).size());
        // After the reload, the person with the empty name is still there, still with an empty
        // name.
        assertEquals("", MainActivity.findPeople("0802", Cons.getCUS_ACTI_SIGNAL()).getName());
    }

    @Test
    public void viewPersonShowsDebtAndLogWithDateSearch() {
        Relationship suppliers = suppliersWithDebt();
        tap(suppliers, R.id.lvPeople, 0);
        Relationship_Nhap form = open(suppliers, Relationship_Nhap.class);
        assertEquals(Cons.CHI_TIET, form.getIntent().getIntExtra("REQUESTCODE", 0));
        // Ann's debt, 12 + 12 from the two imports.
        assertEquals("24.0", ((TextView) form.findViewById(R.id.tvNo)).getText().toString());
        ListView log = (ListView) form.findViewById(R.id.lvNo);
        assertEquals(2, log.getAdapter().getCount());
        SearchView search = (SearchView) form.findViewById(R.id.edSearchLog);
        // A date that matches no entry empties the shown log, and clearing the search shows both
        // entries again.
        search.setQuery("01/01/1999", false);
        assertEquals(0, log.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(2, log.getAdapter().getCount());
        // In view mode, the form's button only closes it.
        click(form, R.id.btnThemRelate);
        assertTrue(form.isFinishing());
    }

    @Test
    public void editAndPayLowersDebtAndLogsPayment() {
        Relationship suppliers = suppliersWithDebt();
        longPress(suppliers, R.id.lvPeople, 0);
        Relationship_Nhap form = open(suppliers, Relationship_Nhap.class);
        type(form, R.id.edtTenNg, "Ann Le");
        // 30 is more than the 24 she owes, so it is refused.
        type(form, R.id.edtTruNo, "30");
        click(form, R.id.btnThemRelate);
        assertEquals(form.getString(R.string.idstrQuaLon), ShadowToast.getTextOfLatestToast());
        // Text that is not a number is refused with a toast naming NumberFormatException, and the
        // form stays open.
        type(form, R.id.edtTruNo, "ten");
        ShadowToast.reset();
        click(form, R.id.btnThemRelate);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NumberFormatException"));
        assertFalse(form.isFinishing());

        ((SearchView) form.findViewById(R.id.edSearchLog)).setQuery("01/01/1999", false);
        // The log search still hides every entry when she pays 10. The hidden entries are kept,
        // the debt becomes 24 - 10 = 14, and a third entry appears with quantity 0 and amount 10.
        type(form, R.id.edtTruNo, "10");
        click(form, R.id.btnThemRelate);
        answer(suppliers, form);
        CPeople ann = MainActivity.findPeople("0901", Cons.getSUP_ACTI_SIGNAL());
        assertEquals("Ann Le", ann.getName());
        assertEquals(14, ann.getTongNo(), 0);
        assertEquals(3, ann.getLogList().size());
        assertEquals(0, ann.getLogList().get(2).getSoLuong(), 0);
        assertEquals(10, ann.getLogList().get(2).getTongGia(), 0);

        // The edit and the payment entry both come back from the database.
        restart();
        ann = MainActivity.findPeople("0901", Cons.getSUP_ACTI_SIGNAL());
        assertEquals("Ann Le", ann.getName());
        assertEquals(14, ann.getTongNo(), 0);
        assertEquals(3, ann.getLogList().size());
    }

    @Test
    public void deletedLogEntryStaysGone() {
        Relationship suppliers = suppliersWithDebt();
        longPress(suppliers, R.id.lvPeople, 0);
        Relationship_Nhap form = open(suppliers, Relationship_Nhap.class);
        // The first entry, Tea, is identified by its date string, which is later used to find its
        // Log row.
        String date = MainActivity.findPeople("0901", Cons.getSUP_ACTI_SIGNAL()).getLogList().get(0).getDate();
        tap(form, R.id.lvNo, 0);
        // The dialog's negative button deletes the tapped entry; idle lets the resulting handlers
        // run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, ((ListView) form.findViewById(R.id.lvNo)).getAdapter().getCount());
        Cursor c = MainActivity.getSqldb().rawQuery("SELECT isDeleted FROM Log WHERE date=?", new String[]{date});
        c.moveToFirst();
        // The row stays in the table with isDeleted set to 1 instead of being removed.
        assertEquals(1, c.getInt(0));
        c.close();
        click(form, R.id.btnThemRelate);
        answer(suppliers, form);
        assertEquals(1, MainActivity.findPeople("0901", Cons.getSUP_ACTI_SIGNAL()).getLogList().size());

        restart();
        CPeople ann = MainActivity.findPeople("0901", Cons.getSUP_ACTI_SIGNAL());
        // Rows marked deleted are skipped on load, so only the Milk entry comes back.
        assertEquals(1, ann.getLogList().size());
        assertEquals("Milk", ann.getLogList().get(0).getSanPham());
    }

    @Test
    public void chooseSupplierShowsNameOrPhone() {
        addCategory("D1", "Drinks");
        openList(R.id.btnNhaCungCap);
        click(main, R.id.btnThemSp);
        HangHoa_Nhap form = open(main, HangHoa_Nhap.class);
        click(form, R.id.txtNhacungung);
        Relationship chooser = open(form, Relationship.class);
        assertEquals(Cons.getSUP_ACTI_SIGNAL(), Relationship.getRQ());
        // A supplier with no name, added from inside the chooser.
        addPerson(chooser, "0903", "");
        tap(chooser, R.id.lvPeople, 0);
        // In choose mode a tap returns the person with NCC_TC instead of opening his details.
        assertEquals(Cons.NCC_TC, shadowOf(chooser).getResultCode());
        answer(form, chooser);
        // With no name to show, the supplier field holds the phone.
        assertEquals("0903", ((EditText) form.findViewById(R.id.txtNhacungung)).getText().toString());
    }

    @Test
    public void searchClearedShowsEveryoneAndKeepsTheList() {
        Relationship customers = openList(R.id.btnKhachHang);
        addPerson(customers, "0801", "Cy");
        addPerson(customers, "0802", "Dora");
        addPerson(customers, "0803", "Cyrus");
        SearchView search = (SearchView) customers.findViewById(R.id.svPeople);
        search.setQuery("cy", false);
        // "cy" matches Cy and Cyrus ignoring case, while the shared list still holds all three.
        assertEquals(2, shownCount(customers));
        assertEquals(3, MainActivity.getPeople(Cons.getCUS_ACTI_SIGNAL()).size());
        search.setQuery("", false);
        assertEquals(3, shownCount(customers));
    }
}
