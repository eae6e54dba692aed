/*
 * Shared helpers for Robolectric tests that subclass this class and walk the app's screens. Before
 * each test a fresh MainActivity is built; a helper clicks a view, open builds the activity that
 * click started for a result, and answer later sends that activity's result code and intent back
 * to its starter. Because open only peeks at the started intent and answer consumes it, each open
 * is paired with an answer on the same starter. Flow helpers such as addCategory, addPerson and
 * importProduct chain these steps, and the main looper is idled after each interaction so posted
 * work finishes before the next step.
 */
package duy.com.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the screens as a user does: each test starts MainActivity, clicks, builds the activity it
 * started and hands that activity's result back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    /**
     * Rebuilt before every test, so no state from activity instances carries over; all flow
     * helpers start from it.
     */
    MainActivity main;

    @Before
    public void startApp() {
        main = restart();
    }

    static MainActivity restart() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out when returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the activity that from started last, checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Peeking leaves the intent queued, so the later answer call can take the same intent and
        // its request code.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the started intent hands the new activity the extras its starter put
        // there.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result that form set back to from, which started it. */
    static void answer(Activity from, Activity form) {
        // Taking the queued intent consumes it, and receiveResult matches its request code before
        // calling from's onActivityResult.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so work posted by click handlers or result
        // callbacks has run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void tap(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // The row view is passed as null and the row id equals the position, so listeners that
        // read the view get null.
        lv.performItemClick(null, position, position);
        idle();
    }

    static void longPress(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // Calls the list's long-click listener directly instead of simulating a touch, so the
        // activity must have set one.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        idle();
    }

    void addCategory(String code, String name) {
        click(main, R.id.btnThemDm);
        ThemDm form = open(main, ThemDm.class);
        type(form, R.id.etmaDm, code);
        type(form, R.id.etTenDm, name);
        click(form, R.id.btnThemDmDial);
        answer(main, form);
    }

    /** Opens the customers (btnKhachHang) or suppliers (btnNhaCungCap) list. */
    Relationship openList(int buttonId) {
        click(main, buttonId);
        return open(main, Relationship.class);
    }

    static void addPerson(Relationship list, String phone, String name) {
        click(list, R.id.btnThemNg);
        Relationship_Nhap form = open(list, Relationship_Nhap.class);
        type(form, R.id.edtSDTNgNhap, phone);
        type(form, R.id.edtTenNg, name);
        click(form, R.id.btnThemRelate);
        answer(list, form);
    }

    /** Fills the product form; the supplier at supplierIndex is chosen through Relationship. */
    static void fillProduct(HangHoa_Nhap form, String name, String qty, String price, String oriPrice,
                            int supplierIndex) {
        type(form, R.id.edtTenSp, name);
        type(form, R.id.edtSoLuong, qty);
        type(form, R.id.edtDonGia, price);
        type(form, R.id.edtDonGiaGoc, oriPrice);
        // The supplier field opens Relationship for a result, so the chooser is started from the
        // form rather than from main.
        click(form, R.id.txtNhacungung);
        Relationship chooser = open(form, Relationship.class);
        tap(chooser, R.id.lvPeople, supplierIndex);
        // The chooser's result goes to form, which started it.
        answer(form, chooser);
    }

    /** Opens HangHoa_Nhap from a product's long-press menu: 0 edit, 1 restock. */
    HangHoa_Nhap productMenu(int position, int item) {
        longPress(main, R.id.lvSanPham, position);
        // Picks the menu row at index item in the dialog the long press just showed.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return open(main, HangHoa_Nhap.class);
    }

    void importProduct(String name, String qty, String price, String oriPrice, int supplierIndex) {
        click(main, R.id.btnThemSp);
        HangHoa_Nhap form = open(main, HangHoa_Nhap.class);
        fillProduct(form, name, qty, price, oriPrice, supplierIndex);
        click(form, R.id.btnicNhapHang);
        answer(main, form);
    }
}
