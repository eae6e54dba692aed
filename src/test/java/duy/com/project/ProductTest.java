/*
 * Robolectric tests for the main screen's categories and products. They cover adding categories;
 * importing, viewing, editing, restocking and deleting products; search; product images; and the
 * bill row. Each test works through the Screens helpers, then checks the shown list,
 * MainActivity's category and supplier lists and the Log table. After restart starts the main
 * screen again from the database, it also checks what was stored. Supplier debt is checked as the
 * sum of quantity times original price over the imports.
 */
package duy.com.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import duy.com.adapter.BillAdapter;
import duy.com.adapter.ProductAdapter;
import duy.com.cons.Cons;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import project.com.model.CCategory;
import project.com.model.CPeople;
import project.com.model.CProducts;

public class ProductTest extends Screens {

    /**
     * Gives products a category to join and a supplier, Ann (0901), to charge.
     */
    private void withCategoryAndSupplier() {
        addCategory("D1", "Drinks");
        Relationship suppliers = openList(R.id.btnNhaCungCap);
        addPerson(suppliers, "0901", "Ann");
    }

    private ProductAdapter shown() {
        // The adapter behind the main product list, with any search filter applied.
        return (ProductAdapter) ((ListView) main.findViewById(R.id.lvSanPham)).getAdapter();
    }

    private CCategory drinks() {
        return MainActivity.findCat("D1");
    }

    private static CPeople ann() {
        return MainActivity.findPeople("0901", Cons.getSUP_ACTI_SIGNAL());
    }

    @Test
    public void startCreatesTablesAndShowsMainScreen() {
        assertNotNull(main.findViewById(R.id.spnDanhMuc));
        assertNotNull(main.findViewById(R.id.svSanPham));
        assertEquals(0, shown().getCount());
        // A fresh start has an empty Log. Naming date and isDeleted makes the query fail if the
        // table lacks those columns.
        Cursor c = MainActivity.getSqldb().rawQuery("SELECT date, isDeleted FROM Log", null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void addCategoryIsChosenAndRefusesBadInput() {
        addCategory("D1", "Drinks");
        addCategory("F1", "Food");
        assertEquals(2, MainActivity.getCate().size());
        // The category added last is the one selected.
        assertEquals("Food", ((Spinner) main.findViewById(R.id.spnDanhMuc)).getSelectedItem().toString());

        // Refused inputs: an empty code, an empty name, and a code that differs from D1 only in
        // case. Each leaves the form open, and after a restart only two categories exist.
        for (String[] bad : new String[][]{{"", "Tea"}, {"T1", ""}, {"d1", "Other"}}) {
            click(main, R.id.btnThemDm);
            ThemDm form = open(main, ThemDm.class);
            type(form, R.id.etmaDm, bad[0]);
            type(form, R.id.etTenDm, bad[1]);
            click(form, R.id.btnThemDmDial);
            assertEquals(form.getString(R.string.strBaoLoiNhap), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
            shadowOf(main).getNextStartedActivityForResult();
        }
        restart();
        assertEquals(2, MainActivity.getCate().size());
    }

    @Test
    public void importAddsProductsSupplierDebtAndLog() {
        withCategoryAndSupplier();
        importProduct("Tea", "3", "5", "4", 0);
        importProduct("Milk", "2", "8", "6", 0);

        // Products keep their import order and are linked to their category.
        assertEquals(Arrays.asList("Tea", "Milk"), names(drinks().getDsSp()));
        assertEquals(drinks(), drinks().getDsSp().get(1).getDm());
        assertEquals(2, shown().getCount());
        // 3 × 4 for Tea plus 2 × 6 for Milk: the quantities times the original prices.
        assertEquals(3 * 4 + 2 * 6, ann().getTongNo(), 0);
        assertEquals(2, ann().getLogList().size());
        assertEquals(12, ann().getLogList().get(0).getTongGia(), 0);
        Cursor c = MainActivity.getSqldb().rawQuery("SELECT sanPham, soLuong, tongGia, sdt FROM Log", null);
        assertEquals(2, c.getCount());
        c.moveToLast();
        // The last row is Milk's import: quantity 2, total 2 × 6 = 12, and Ann's phone.
        assertEquals("Milk 2.0 12.0 0901",
                c.getString(0) + " " + c.getDouble(1) + " " + c.getDouble(2) + " " + c.getString(3));
        c.close();

        // restart returns the new main screen, whose list shows the reloaded products.
        MainActivity again = restart();
        assertEquals(2, MainActivity.findCat("D1").getDsSp().size());
        assertEquals(24, ann().getTongNo(), 0);
        assertEquals(2, ann().getLogList().size());
        assertEquals(2, ((ListView) again.findViewById(R.id.lvSanPham)).getAdapter().getCount());
    }

    @Test
    public void importNeedsCategoryAndEveryField() {
        // With no category, the button shows the toast and starts nothing.
        click(main, R.id.btnThemSp);
        assertEquals(main.getString(R.string.idstrChuaDu), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        withCategoryAndSupplier();
        click(main, R.id.btnThemSp);
        HangHoa_Nhap form = open(main, HangHoa_Nhap.class);
        type(form, R.id.edtTenSp, "Tea");
        type(form, R.id.edtSoLuong, "3");
        type(form, R.id.edtDonGia, "5");
        // The original price was left empty, so the form refuses.
        ShadowToast.reset();
        click(form, R.id.btnicNhapHang);
        assertEquals(form.getString(R.string.idstrChuaDu), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A quantity of just a point is not a number and is refused the same way.
        fillProduct(form, "Tea", ".", "5", "4", 0);
        ShadowToast.reset();
        click(form, R.id.btnicNhapHang);
        assertEquals(form.getString(R.string.idstrChuaDu), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void viewProductIsLocked() {
        withCategoryAndSupplier();
        importProduct("Tea", "3", "5", "4", 0);
        tap(main, R.id.lvSanPham, 0);
        HangHoa_Nhap form = open(main, HangHoa_Nhap.class);
        assertEquals(Cons.CHI_TIET_HANG, form.getIntent().getIntExtra("REQUESTCODE", 0));
        // Quantities are stored as doubles, so 3 is shown as 3.0.
        assertEquals("3.0", ((TextView) form.findViewById(R.id.edtSoLuong)).getText().toString());
        assertFalse(form.findViewById(R.id.edtTenSp).isFocusable());
        // The supplier row is hidden, since viewing a product charges no one.
        assertEquals(View.GONE, form.findViewById(R.id.rowNhaCungCap).getVisibility());
        click(form, R.id.btnicNhapHang);
        assertTrue(form.isFinishing());
    }

    @Test
    public void editProductReplacesItAndRefusesBadPrice() {
        withCategoryAndSupplier();
        importProduct("Tea", "3", "5", "4", 0);
        importProduct("Milk", "2", "8", "6", 0);
        // Opens the long-press menu's edit entry for Milk, the second product.
        HangHoa_Nhap form = productMenu(1, 0);
        type(form, R.id.edtTenSp, "Soy milk");
        // A price that is not a number is refused.
        type(form, R.id.edtDonGia, "cheap");
        click(form, R.id.btnicNhapHang);
        assertEquals(form.getString(R.string.idstrChuaDu), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.edtDonGia, "9.5");
        click(form, R.id.btnicNhapHang);
        answer(main, form);
        CProducts milk = drinks().getDsSp().get(1);
        assertEquals("Soy milk", milk.getName());
        assertEquals(9.5, milk.getUnitPrice(), 0);
        // The replacement keeps Milk's position and category.
        assertEquals(drinks(), milk.getDm());

        restart();
        assertEquals("Soy milk", drinks().getDsSp().get(1).getName());
        assertEquals(9.5, drinks().getDsSp().get(1).getUnitPrice(), 0);
    }

    @Test
    public void restockSamePriceAddsStockOtherPriceAddsProduct() {
        withCategoryAndSupplier();
        importProduct("Tea", "3", "5", "4", 0);
        HangHoa_Nhap form = productMenu(0, 1);
        // The original price is 4 as before, so Tea goes from 3 to 5 in stock at the new unit
        // price 6, and Ann's debt grows by 2 × 4 = 8.
        fillProduct(form, "Tea", "2", "6", "4", 0);
        click(form, R.id.btnicNhapHang);
        answer(main, form);
        assertEquals(1, drinks().getDsSp().size());
        assertEquals(5, drinks().getDsSp().get(0).getQuantity(), 0);
        assertEquals(6, drinks().getDsSp().get(0).getUnitPrice(), 0);

        form = productMenu(0, 1);
        // Original price 4.5 differs, so a second product is added and charged 1 × 4.5, making 12
        // + 8 + 4.5 = 24.5.
        fillProduct(form, "Tea", "1", "7", "4.5", 0);
        click(form, R.id.btnicNhapHang);
        answer(main, form);
        assertEquals(2, drinks().getDsSp().size());
        assertEquals(4.5, drinks().getDsSp().get(1).getOriUniPrice(), 0);
        assertEquals(12 + 8 + 4.5, ann().getTongNo(), 0);
        assertEquals(3, ann().getLogList().size());

        restart();
        assertEquals(5, drinks().getDsSp().get(0).getQuantity(), 0);
        assertEquals(2, drinks().getDsSp().size());
        assertEquals(24.5, ann().getTongNo(), 0);
    }

    @Test
    public void deleteProductLeavesTheOthers() {
        withCategoryAndSupplier();
        importProduct("Tea", "3", "5", "4", 0);
        importProduct("Milk", "2", "8", "6", 0);
        longPress(main, R.id.lvSanPham, 0);
        // Item 2 of the long-press menu deletes Tea, the first product.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals(Arrays.asList("Milk"), names(drinks().getDsSp()));
        assertEquals(1, shown().getCount());
        restart();
        assertEquals(Arrays.asList("Milk"), names(drinks().getDsSp()));
    }

    @Test
    public void searchFiltersWithoutChangingCategory() {
        withCategoryAndSupplier();
        importProduct("Green tea", "3", "5", "4", 0);
        importProduct("Milk", "2", "8", "6", 0);
        importProduct("Black tea", "1", "5", "4", 0);
        SearchView search = (SearchView) main.findViewById(R.id.svSanPham);
        // Matches both teas ignoring case and keeps them in category order, while the category
        // still holds all three.
        search.setQuery("TEA", false);
        assertEquals(2, shown().getCount());
        assertEquals("Black tea", shown().getItem(1).getName());
        assertEquals(3, drinks().getDsSp().size());
        search.setQuery("", false);
        assertEquals(3, shown().getCount());
    }

    @Test
    public void imagesFromCameraAndGalleryAreSavedAndShown() throws Exception {
        withCategoryAndSupplier();
        click(main, R.id.btnThemSp);
        HangHoa_Nhap form = open(main, HangHoa_Nhap.class);
        click(form, R.id.imgbtnChup);
        // The camera button starts an image-capture intent, which is answered here with an 8 × 8
        // bitmap in the data extra.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, photo);
        fillProduct(form, "Tea", "3", "5", "4", 0);
        click(form, R.id.btnicNhapHang);
        answer(main, form);
        String cameraPath = drinks().getDsSp().get(0).getImgPath();
        // The camera bitmap was written to a file, and the product stores that file's path.
        assertTrue(new File(cameraPath).isFile());

        // A picked document whose DATA column is empty is found again through MediaStore.
        HangHoa_Nhap docEdit = productMenu(0, 0);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "doc.png");
        Uri stored = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor data = main.getContentResolver().query(stored, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        data.moveToFirst();
        // A documents-provider URI whose document id carries the stored image's id.
        Uri doc = Uri.parse("content://com.android.providers.media.documents/document/image%3A"
                + ContentUris.parseId(stored));
        // The document resolves to a row with null DATA, so the path has to come from the
        // MediaStore row.
        shadowOf(docEdit.getContentResolver()).setCursor(doc, new NullData());
        click(docEdit, R.id.btnThemAnh);
        shadowOf(docEdit).receiveResult(shadowOf(docEdit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(doc));
        click(docEdit, R.id.btnicNhapHang);
        answer(main, docEdit);
        // The product's path is the DATA value MediaStore gave the inserted image.
        assertEquals(data.getString(0), drinks().getDsSp().get(0).getImgPath());

        File picked = new File(main.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HangHoa_Nhap edit = productMenu(0, 0);
        click(edit, R.id.btnThemAnh);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A file URI is answered with that file's own path.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(edit, R.id.btnicNhapHang);
        answer(main, edit);
        assertEquals(picked.getPath(), drinks().getDsSp().get(0).getImgPath());
        // A second product with no image, so the reloaded list has one row with a picture and one
        // without.
        importProduct("Milk", "2", "8", "6", 0);

        restart();
        assertEquals(picked.getPath(), drinks().getDsSp().get(0).getImgPath());
        // Both rows show a bitmap thumbnail, including Milk, whose image path is null.
        for (int i = 0; i < 2; i++) {
            View row = shown().getView(i, null, null);
            ImageView thumb = (ImageView) row.findViewById(R.id.imvThumbPro);
            assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
        }
        assertNull(drinks().getDsSp().get(1).getImgPath());
    }

    /** A one-row cursor whose only column, DATA, is null. */
    static class NullData extends BaseCursor {
        @Override
        public int getColumnIndex(String columnName) {
            // Every column name maps to index 0, the only column.
            return 0;
        }

        @Override
        public boolean moveToFirst() {
            // Reports one row without moving.
            return true;
        }

        @Override
        public String getString(int columnIndex) {
            // Every column reads as null.
            return null;
        }

        /**
         * Nothing to release.
         */
        @Override
        public void close() {
        }
    }

    @Test
    public void billRowShowsNameQuantityAndLineTotal() {
        // Arguments follow the order MainActivity uses: code, name, unit price 3, original price
        // 2, quantity 4, no category, no image, original quantity 4, unit.
        CProducts tea = new CProducts("1", "Tea", 3, 2, 4, null, null, 4, "kg");
        BillAdapter bill = new BillAdapter(main, R.layout.bill_layout, Arrays.asList(tea));
        View row = bill.getView(0, null, (ListView) main.findViewById(R.id.lvSanPham));
        assertEquals("Tea", ((TextView) row.findViewById(R.id.tvTenSpBill)).getText().toString());
        assertEquals("4.0", ((TextView) row.findViewById(R.id.tvSoLuongSpBill)).getText().toString());
        // The line total is unit price times quantity: 3 × 4 = 12.
        assertEquals("12.0", ((TextView) row.findViewById(R.id.tvTongGiaSpBill)).getText().toString());
    }

    /**
     * Product names in list order, so lists can be compared by content.
     */
    private static ArrayList<String> names(ArrayList<CProducts> list) {
        ArrayList<String> names = new ArrayList<String>();
        for (CProducts p : list) names.add(p.getName());
        return names;
    }
}
