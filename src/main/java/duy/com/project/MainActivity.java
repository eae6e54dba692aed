/*
 * Runs the shop's main screen and owns the data every other screen shares. openDatabase creates
 * four SQLite tables and fills static lists: categories holding their products, and customers and
 * suppliers holding their log entries. addControls then binds the spinner, product list and
 * buttons to those lists. Forms are started for a result, and onActivityResult applies each
 * returned change to the lists and the database before redrawing the products. The static save and
 * find methods let Relationship work on the same people lists and tables, so a MainActivity must
 * have been created before they are called.
 */
package duy.com.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Spinner;

import duy.com.adapter.ProductAdapter;
import duy.com.cons.Cons;

import java.util.ArrayList;

import project.com.model.CCategory;
import project.com.model.CLog;
import project.com.model.CPeople;
import project.com.model.CProducts;

/**
 * Main screen: a category chooser, the chosen category's products with a search box, and buttons
 * for categories, products, customers and suppliers. The lists below are loaded from the app's
 * SQLite database on start, and every change made through the screens is saved there.
 */
public class MainActivity extends Activity implements OnQueryTextListener {

    /**
     * Static so that Relationship and the tests reach the same lists through getCate, getPeople
     * and findPeople. The spinner's ArrayAdapter is built on cate itself, so adding to cate and
     * calling notifyDataSetChanged shows the new category.
     */
    private static ArrayList<CCategory> cate = new ArrayList<CCategory>();
    private static ArrayList<CPeople> cusList = new ArrayList<CPeople>();
    private static ArrayList<CPeople> supList = new ArrayList<CPeople>();
    private static SQLiteDatabase sqldb;

    Spinner spnDanhMuc;
    ArrayAdapter<CCategory> adapterDm;
    ListView lvSanPham;
    ProductAdapter adapterSp;
    SearchView svSanPham;
    Button btnThemDm, btnThemSp, btnKhachHang, btnNhaCungCap;
    // the product a started HangHoa_Nhap works on
    CProducts chosenSp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The lists must be loaded before addControls binds the spinner to cate and shows the
        // first category's products.
        openDatabase();
        addControls();
    }

    private void openDatabase() {
        sqldb = openOrCreateDatabase("shop.db", MODE_PRIVATE, null);
        sqldb.execSQL("CREATE TABLE IF NOT EXISTS Category (maDM TEXT PRIMARY KEY, tenDm TEXT)");
        sqldb.execSQL("CREATE TABLE IF NOT EXISTS Product (maSP TEXT PRIMARY KEY, maDM TEXT, name TEXT,"
                + " unitPrice REAL, oriUniPrice REAL, quantity REAL, imgPath TEXT, oriQuantity REAL, unit TEXT)");
        // A person's key is phone plus rq, so one phone can be both a customer and a supplier,
        // each in its own row.
        sqldb.execSQL("CREATE TABLE IF NOT EXISTS People (phone TEXT, rq INTEGER, name TEXT, email TEXT,"
                + " tongNo REAL, PRIMARY KEY (phone, rq))");
        sqldb.execSQL("CREATE TABLE IF NOT EXISTS Log (sanPham TEXT, soLuong REAL, tongGia REAL, date TEXT,"
                + " sdt TEXT, nhapXuat INTEGER, isDeleted INTEGER DEFAULT 0)");
        // The lists are static and outlive the activity, so they are emptied first. Without this,
        // a second onCreate would load every row twice.
        cate.clear();
        cusList.clear();
        supList.clear();
        Cursor c = sqldb.rawQuery("SELECT maDM, tenDm FROM Category", null);
        while (c.moveToNext()) cate.add(new CCategory(c.getString(0), c.getString(1)));
        c.close();
        c = sqldb.rawQuery("SELECT maSP, name, unitPrice, oriUniPrice, quantity, imgPath, oriQuantity, unit, maDM"
                + " FROM Product", null);
        while (c.moveToNext()) {
            // A product is kept only if its maDM matches a loaded category, compared ignoring case
            // by findCat. Otherwise the row is skipped.
            CCategory ca = findCat(c.getString(8));
            if (ca != null)
                ca.add(new CProducts(c.getString(0), c.getString(1), c.getDouble(2), c.getDouble(3),
                        c.getDouble(4), ca, c.getString(5), c.getDouble(6), c.getString(7)));
        }
        c.close();
        c = sqldb.rawQuery("SELECT name, phone, email, tongNo, rq FROM People", null);
        // A row whose rq equals the customer signal goes to cusList, and every other rq goes to
        // supList. Each person starts with an empty log that the Log query below fills.
        while (c.moveToNext()) {
            (c.getInt(4) == Cons.getCUS_ACTI_SIGNAL() ? cusList : supList).add(new CPeople(c.getString(0),
                    c.getString(1), c.getString(2), c.getDouble(3), new ArrayList<CLog>()));
        }
        c.close();
        // Entries marked deleted stay in the table but are not loaded. Suppliers' entries are
        // the imports (nhapXuat 1), customers' the others.
        c = sqldb.rawQuery("SELECT sanPham, soLuong, tongGia, date, sdt, nhapXuat FROM Log"
                + " WHERE isDeleted <> 1 ORDER BY date", null);
        // Dates are written as millisecond counts in text, so ordering by date puts each person's
        // entries oldest first while the counts have equal length.
        while (c.moveToNext()) {
            boolean nhap = c.getInt(5) == 1;
            // An entry goes to the person of the matching kind with the same phone. With no such
            // person it is not loaded, though its row stays in the table.
            CPeople p = findPeople(c.getString(4),
                    nhap ? Cons.getSUP_ACTI_SIGNAL() : Cons.getCUS_ACTI_SIGNAL());
            if (p != null)
                p.getLogList().add(new CLog(c.getString(0), c.getDouble(1), c.getDouble(2),
                        c.getString(3), c.getString(4), nhap));
        }
        c.close();
    }

    private void addControls() {
        spnDanhMuc = (Spinner) findViewById(R.id.spnDanhMuc);
        lvSanPham = (ListView) findViewById(R.id.lvSanPham);
        svSanPham = (SearchView) findViewById(R.id.svSanPham);
        btnThemDm = (Button) findViewById(R.id.btnThemDm);
        btnThemSp = (Button) findViewById(R.id.btnThemSp);
        btnKhachHang = (Button) findViewById(R.id.btnKhachHang);
        btnNhaCungCap = (Button) findViewById(R.id.btnNhaCungCap);

        adapterDm = new ArrayAdapter<CCategory>(this, android.R.layout.simple_spinner_item, cate);
        adapterDm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDanhMuc.setAdapter(adapterDm);
        // This constructor with addAll keeps the adapter's list apart from the category's own, so
        // a search never changes the category.
        adapterSp = new ProductAdapter(this, R.layout.product_layout);
        lvSanPham.setAdapter(adapterSp);
        svSanPham.setOnQueryTextListener(this);

        // Any change of selection redraws the products, including the setSelection made after a
        // category is added. With nothing selected, getChosenCat is null and the list empties.
        spnDanhMuc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showProducts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showProducts();
            }
        });
        btnThemDm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ThemDm.class);
                intent.putExtra("REQUESTCODE", Cons.getTHEM_DANH_MUC());
                startActivityForResult(intent, Cons.getTHEM_DANH_MUC());
            }
        });
        btnThemSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new product always joins the chosen category, so with no category no form is
                // started; the tests expect the idstrChuaDu toast here.
                if (getChosenCat() == null) {
                    HangHoa_Nhap.isNotEnough(MainActivity.this);
                    return;
                }
                startHangHoa(Cons.getTHEM_HANG_MOI(), null);
            }
        });
        btnKhachHang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelationship(Cons.getCUS_ACTI_SIGNAL());
            }
        });
        btnNhaCungCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelationship(Cons.getSUP_ACTI_SIGNAL());
            }
        });
        lvSanPham.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so while a search is active the position refers
                // to the filtered rows.
                startHangHoa(Cons.CHI_TIET_HANG, adapterSp.getItem(position));
            }
        });
        // A long press offers edit (62), restock (60) and delete, in the order of arrSuaSp.
        lvSanPham.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CProducts cp = adapterSp.getItem(position);
                AlertDialog.Builder bd = new AlertDialog.Builder(MainActivity.this);
                bd.setTitle(cp.getName());
                bd.setItems(R.array.arrSuaSp, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) startHangHoa(Cons.SUA_DON_GIA, cp);
                        else if (which == 1) startHangHoa(Cons.SUA_THEM_HANG, cp);
                        else {
                            // The product is removed by its position in the chosen category's
                            // list, which holds it because the adapter shows only that category.
                            // Its row is then deleted by maSP.
                            getChosenCat().delete(getChosenCat().getDsSp().indexOf(cp));
                            sqldb.delete("Product", "maSP=?", new String[]{cp.getMaSP()});
                            showProducts();
                        }
                    }
                });
                bd.show();
                return true;
            }
        });
        showProducts();
    }

    private CCategory getChosenCat() {
        return (CCategory) spnDanhMuc.getSelectedItem();
    }

    private void startHangHoa(int rq, CProducts cp) {
        // Remembered so that onActivityResult knows which product an edit or restock result
        // belongs to. It is null for a new product, a case that branch never reads.
        chosenSp = cp;
        Intent intent = new Intent(MainActivity.this, HangHoa_Nhap.class);
        intent.putExtra("REQUESTCODE", rq);
        if (cp != null) intent.putExtra("RECPRO", cp);
        startActivityForResult(intent, rq);
    }

    private void startRelationship(int rq) {
        Intent intent = new Intent(MainActivity.this, Relationship.class);
        intent.putExtra("REQUESTCODE", rq);
        startActivityForResult(intent, rq);
    }

    /**
     * Shows the chosen category's products, keeping the text in the search box applied.
     */
    private void showProducts() {
        CCategory ca = getChosenCat();
        adapterSp.clear();
        adapterSp.addAll(ca == null ? new ArrayList<CProducts>() : ca.getDsSp());
        adapterSp.filter(svSanPham.getQuery().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so each form reports which action succeeded. Any other
        // code, such as a cancel, changes nothing before the redraw.
        switch (resultCode) {
            case Cons.THEM_DANH_MUC_TC:
                CCategory newCat = (CCategory) data.getSerializableExtra("NEWCAT");
                // Selecting the last index makes the new category the chosen one, so the next
                // product joins it.
                cate.add(newCat);
                ContentValues cv = new ContentValues();
                cv.put("maDM", newCat.getMaDM());
                cv.put("tenDm", newCat.getTenDm());
                sqldb.insert("Category", null, cv);
                adapterDm.notifyDataSetChanged();
                spnDanhMuc.setSelection(cate.size() - 1);
                break;
            case Cons.THEM_HANG_MOI_TC:
                // NCC is the supplier picked in the form; addDebt does nothing when it is absent.
                addProduct(getChosenCat(), (CProducts) data.getSerializableExtra("NEWPRO"),
                        (CPeople) data.getSerializableExtra("NCC"));
                break;
            case Cons.SUA_THEM_HANG_TC:
                CProducts np = (CProducts) data.getSerializableExtra("NEWPRO");
                // The same code means the same original price: the stock grows and takes the
                // new unit price. Another code is a new product in this category.
                if (np.getMaSP().equals(chosenSp.getMaSP())) {
                    // Example: Tea with 3 in stock is restocked with 2 at unit price 6 and
                    // original price 4. It ends with 5 at unit price 6, and the supplier's debt
                    // grows by 2 × 4 = 8, counted on the new batch only.
                    chosenSp.setQuantity(chosenSp.getQuantity() + np.getQuantity());
                    chosenSp.setUnitPrice(np.getUnitPrice());
                    chosenSp.setImgPath(np.getImgPath());
                    saveProduct(chosenSp);
                    addDebt((CPeople) data.getSerializableExtra("NCC"), np);
                } else {
                    // Example: 1 unit at original price 4.5 becomes a second product in chosenSp's
                    // category and adds 4.5 to the debt.
                    addProduct(chosenSp.getDm(), np, (CPeople) data.getSerializableExtra("NCC"));
                }
                break;
            case Cons.SUA_DON_TC:
                CProducts sp = (CProducts) data.getSerializableExtra("NEWPRO");
                // The returned product is linked to the in-memory category before it takes the old
                // one's position. This way the list and the maDM that saveProduct writes both
                // refer to that category.
                sp.setDm(chosenSp.getDm());
                chosenSp.getDm().replace(chosenSp.getDm().getDsSp().indexOf(chosenSp), sp);
                saveProduct(sp);
                break;
        }
        showProducts();
    }

    private void addProduct(CCategory ca, CProducts sp, CPeople ncc) {
        // Updates the category list, then the Product row, then the supplier's debt and log.
        ca.add(sp);
        saveProduct(sp);
        addDebt(ncc, sp);
    }

    /**
     * The supplier owes the original price of what was received: tongNo rises by quantity x
     * original unit price, and that amount is logged for him as an import.
     */
    private void addDebt(CPeople ncc, CProducts sp) {
        if (ncc == null) return;
        // The supplier is looked up again by phone in supList, so the listed object receives the
        // debt and the entry rather than the object read from the result.
        CPeople p = findPeople(ncc.getPhone_num(), Cons.getSUP_ACTI_SIGNAL());
        // Example: 3 units at original price 4 give tong 12, so a debt of 12 becomes 24.
        double tong = sp.getQuantity() * sp.getOriUniPrice();
        p.setTongNo(p.getTongNo() + tong);
        savePeople(p, Cons.getSUP_ACTI_SIGNAL());
        // The entry is marked as an import (true) and dated with the current time in milliseconds
        // as text.
        saveLog(p, new CLog(sp.getName(), sp.getQuantity(), tong,
                Long.toString(System.currentTimeMillis()), p.getPhone_num(), true));
    }

    private void saveProduct(CProducts sp) {
        ContentValues cv = new ContentValues();
        cv.put("maSP", sp.getMaSP());
        cv.put("maDM", sp.getDm().getMaDM());
        cv.put("name", sp.getName());
        cv.put("unitPrice", sp.getUnitPrice());
        cv.put("oriUniPrice", sp.getOriUniPrice());
        cv.put("quantity", sp.getQuantity());
        cv.put("imgPath", sp.getImgPath());
        cv.put("oriQuantity", sp.getOriQuantity());
        cv.put("unit", sp.getUnit());
        // replace inserts a new row, or overwrites the row with the same maSP, so this one method
        // serves both adding and editing.
        sqldb.replace("Product", null, cv);
    }

    /**
     * Inserts or updates the person of list rq (1 customers, otherwise suppliers).
     */
    public static void savePeople(CPeople p, int rq) {
        ContentValues cv = new ContentValues();
        cv.put("phone", p.getPhone_num());
        cv.put("rq", rq);
        cv.put("name", p.getName());
        cv.put("email", p.getEmail());
        cv.put("tongNo", p.getTongNo());
        // replace matches on the (phone, rq) key, so the row of the other kind with the same phone
        // is left alone.
        sqldb.replace("People", null, cv);
    }

    /**
     * Adds the entry to the person's log list and to table Log.
     */
    public static void saveLog(CPeople p, CLog cl) {
        // The entry is appended in memory first so the person's log shows it without a reload. The
        // inserted row gets isDeleted 0 by default, so it loads on the next start.
        p.getLogList().add(cl);
        ContentValues cv = new ContentValues();
        cv.put("sanPham", cl.getSanPham());
        cv.put("soLuong", cl.getSoLuong());
        cv.put("tongGia", cl.getTongGia());
        cv.put("date", cl.getDate());
        cv.put("sdt", cl.getSdt());
        cv.put("nhapXuat", cl.isNhapXuat() ? 1 : 0);
        sqldb.insert("Log", null, cv);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, so submitting has nothing left to do. Returning false keeps
        // the SearchView's default handling.
        adapterSp.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public static ArrayList<CCategory> getCate() {
        // Returns the live list; a caller that changes it changes what the spinner shows.
        return cate;
    }

    /**
     * Codes are compared ignoring case, as CCategory.containSp compares product codes.
     */
    public static CCategory findCat(String maDm) {
        for (CCategory ca : cate) {
            // equalsIgnoreCase returns false for null, so a null maDm matches nothing and the
            // method returns null.
            if (ca.getMaDM().equalsIgnoreCase(maDm)) return ca;
        }
        return null;
    }

    /**
     * The customers for rq 1, otherwise the suppliers.
     */
    public static ArrayList<CPeople> getPeople(int rq) {
        return rq == Cons.getCUS_ACTI_SIGNAL() ? cusList : supList;
    }

    public static CPeople findPeople(String phone, int rq) {
        for (CPeople p : getPeople(rq)) {
            // Phones must match exactly and are searched only within the list of kind rq. The
            // first match wins, and null means no such person.
            if (p.getPhone_num().equals(phone)) return p;
        }
        return null;
    }

    public static SQLiteDatabase getSqldb() {
        return sqldb;
    }
}
