/*
 * Provides one screen for adding a product, editing an existing one or viewing it read-only,
 * picking the mode from the REQUESTCODE extra of the launching intent. On start, views are looked
 * up, mapResultCode picks the matching result code and prefills fields from a passed product, and
 * chooseTask hides rows and binds the confirm button for that mode. Image capture, gallery picking
 * and supplier choice run as sub-activities whose results land in onActivityResult and fill
 * uriImg, the image view and nhacc. Confirming validates the fields, builds or updates a
 * CProducts, and hands it and the supplier back to the caller as "NEWPRO" and "NCC" through
 * setResult.
 */
package duy.com.project;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

import duy.com.cons.Cons;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import project.com.model.CCategory;
import project.com.model.CPeople;
import project.com.model.CProducts;

public class HangHoa_Nhap extends Activity {

    EditText edTenSp, edSoLuong, edDonGia, edDonGiaGoc, edNhaCungUng, edUnit;
    ImageButton btncapImage;
    Button btnChooseImage, btnNhap, btnCancel;
    ImageView imgvHang;
    /**
     * REQUESTCODE is the mode read from the launching intent; RESULTCODE is the code returned to
     * the caller with setResult and stays 0 for any mode mapResultCode does not recognise.
     */
    int REQUESTCODE, RESULTCODE;
    /**
     * Request codes for the camera and gallery sub-activities, matched again in onActivityResult.
     */
    int PICK_IMAGE_CAP = 101010, PICK_IMAGE_CHOICE = 101011;
    /**
     * Filesystem path of the captured or picked image, not a content URI; it is null until an
     * image arrives.
     */
    String uriImg;
    LinearLayout layoutLine;
    TableRow rowMasp, rowSoLuong, rowDongiaGoc, rowNhacc;

    /**
     * nhacc is set only by a supplier result from Relationship; cp is the product passed in as
     * "RECPRO" and stays null when adding a new product; cate is loaded only in the modes that can
     * create products.
     */
    CPeople nhacc = null;
    CProducts cp = null;
    ArrayList<CCategory> cate = null;
    Intent intentFromOthers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_hoa__nhap);
        // All wiring happens here, so the views are ready before any sub-activity result can
        // arrive.
        addControlsAndEvents();

    }

    private void addControlsAndEvents() {
        rowSoLuong = (TableRow) findViewById(R.id.rowSoLuong);
        rowDongiaGoc = (TableRow) findViewById(R.id.rowDonGiaGoc);
        rowNhacc = (TableRow) findViewById(R.id.rowNhaCungCap);
        rowMasp = (TableRow) findViewById(R.id.rowMaSp);
        layoutLine = (LinearLayout) findViewById(R.id.layoutAnh);
        btncapImage = (ImageButton) findViewById(R.id.imgbtnChup);
        btnChooseImage = (Button) findViewById(R.id.btnThemAnh);
        edDonGia = (EditText) findViewById(R.id.edtDonGia);
        edDonGiaGoc = (EditText) findViewById(R.id.edtDonGiaGoc);
        edUnit = (EditText) findViewById(R.id.edtUnit);
        edTenSp = (EditText) findViewById(R.id.edtTenSp);
        edSoLuong = (EditText) findViewById(R.id.edtSoLuong);
        edNhaCungUng = (EditText) findViewById(R.id.txtNhacungung);
        imgvHang = (ImageView) findViewById(R.id.imgViewHang);
        intentFromOthers = getIntent();
        // With no REQUESTCODE extra, the screen falls back to adding a new product.
        REQUESTCODE = intentFromOthers.getIntExtra("REQUESTCODE", Cons.getTHEM_HANG_MOI());
        // Must run after the EditText and ImageView lookups above, because it writes the passed
        // product's values into them.
        mapResultCode();
        btnNhap = (Button) findViewById(R.id.btnicNhapHang);
        btnCancel = (Button) findViewById(R.id.btnCancelHang);
        btncapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_IMAGE_CAP);
            }
        });
        btnChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xulychonAnh();
            }
        });
        // Both gaining focus and a click open the supplier picker, so the field can't be typed
        // into directly.
        edNhaCungUng.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getNhaCc();
                }

            }
        });
        edNhaCungUng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNhaCc();
            }
        });
        // Runs after btnNhap and btnCancel are found, because it changes their visibility and
        // listeners.
        chooseTask();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 62: edit product, 60: choose product for a recipient, 200: view product only
    private void chooseTask() {
        switch (REQUESTCODE) {
            // Price edit mode hides the original price, quantity and supplier rows and returns
            // early so the shared add handler below is not bound.
            case Cons.SUA_DON_GIA:
                rowDongiaGoc.setVisibility(View.GONE);
                rowSoLuong.setVisibility(View.GONE);
                rowNhacc.setVisibility(View.GONE);
                btnNhap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (xulySuaDonGia())
                            finish();
                    }
                });
                return;
            // Edit-or-add mode loads categories for code lookups, locks the name field and hides
            // the product code row, then falls through to the shared add handler.
            case Cons.SUA_THEM_HANG:
                cate = MainActivity.getCate();
                edTenSp.setClickable(false);
                edTenSp.setFocusable(false);
                rowMasp.setVisibility(View.GONE);
                break;
            // Detail mode locks every field and hides the image row, supplier row and cancel
            // button; confirm just closes the screen.
            case Cons.CHI_TIET_HANG:
                layoutLine.setVisibility(View.GONE);
                edUnit.setClickable(false);
                edUnit.setFocusable(false);
                edTenSp.setClickable(false);
                edTenSp.setFocusable(false);
                edSoLuong.setClickable(false);
                edSoLuong.setFocusable(false);
                edDonGia.setClickable(false);
                edDonGia.setFocusable(false);
                edDonGiaGoc.setClickable(false);
                edDonGiaGoc.setFocusable(false);
                rowNhacc.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnNhap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                return;
            default:
                cate = MainActivity.getCate();
                break;
        }
        btnNhap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (REQUESTCODE != Cons.CHI_TIET_HANG && REQUESTCODE != Cons.SUA_DON_GIA) {
                    if (xulyNhapHang()) finish();
                }
            }
        });
    }

    /**
     * Updates the passed product in place with the typed price, name and unit and returns it as
     * "NEWPRO"; returns true only when the result was set, so the caller knows to finish.
     */
    protected boolean xulySuaDonGia() {
        boolean rc = true;
        String str = edDonGia.getText().toString();
        String ten = edTenSp.getText().toString();
        String donvi = edUnit.getText().toString();
        if (uriImg != null)
            cp.setImgPath(uriImg);
        Double donGiaMoi = 0.0;
        try {
            // For example "12.5" parses to 12.5, while an empty field throws, shows the
            // missing-data toast and keeps the screen open.
            donGiaMoi = Double.parseDouble(str);
        } catch (Exception e) {
            Toast.makeText(HangHoa_Nhap.this,
                    getResources().getString(R.string.idstrChuaDu), Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        // An empty name shows the same message and stops the save.
        if (ten.length() == 0)
            return isNotEnough(HangHoa_Nhap.this);
        cp.setUnit(donvi);
        cp.setUnitPrice(donGiaMoi);
        cp.setName(ten);
        intentFromOthers.putExtra("NEWPRO", cp);
        setResult(RESULTCODE, intentFromOthers);
        return rc;
    }

    private void getNhaCc() {
        Intent intentChooseNcc = new Intent(HangHoa_Nhap.this, Relationship.class);
        intentChooseNcc.putExtra("REQUESTCODE", Cons.GET_NCC);
        startActivityForResult(intentChooseNcc, Cons.GET_NCC);
    }

    /**
     * Validates the add form and returns it as "NEWPRO" with the chosen supplier; rc is true
     * unless a check fails, so the button handler finishes only on success.
     */
    protected boolean xulyNhapHang() {
        boolean rc = true;
        Long tsLong = System.currentTimeMillis();
        // The current time in milliseconds is tried first as the new product code.
        String maSp = tsLong.toString();

        // pick a product code not yet used in any category
        while (isExistinCate(maSp)) {
            Random rd = new Random();
            long p = rd.nextInt(1000);
            maSp = Long.toString(p);
        }

        String soL = edSoLuong.getText().toString();
        String dongia = edDonGia.getText().toString();
        String tenSp = edTenSp.getText().toString();
        String dongiaGoc = edDonGiaGoc.getText().toString();
        String ncc = edNhaCungUng.getText().toString();
        String unit = edUnit.getText().toString();

        // The checks run in order name, quantity, price, original price, supplier; the first empty
        // one shows the toast and leaves rc false.
        if (tenSp.length() == 0) {
            rc = isNotEnough(this);
        } else if (soL.length() == 0) {
            rc = isNotEnough(this);
        } else if (dongia.length() == 0) {
            rc = isNotEnough(this);
        } else if (dongiaGoc.length() == 0) {
            rc = isNotEnough(this);
        } else if (ncc.length() == 0) {
            rc = isNotEnough(this);
        } else {
            double soluong, donGia, donGiaGoc;
            // Text that is not a number, such as a lone ".", counts as missing data.
            try {
                soluong = Double.parseDouble(soL);
                donGia = Double.parseDouble(dongia);
                donGiaGoc = Double.parseDouble(dongiaGoc);
            } catch (NumberFormatException e) {
                return isNotEnough(this);
            }
            CProducts sp = null;
            // With no new image, an edited product keeps its stored image path.
            if (uriImg == null) {
                if (cp != null)
                    uriImg = cp.getImgPath();
            }
            // An unchanged original price keeps the passed product's code, name, original price
            // and unit with the new sale price and quantity; for example a stored 10.0 and a typed
            // "10" match, while "12" builds a new product with the fresh code and the typed name
            // and unit.
            if (cp != null && cp.getOriUniPrice() == donGiaGoc) {
                sp = new CProducts(cp.getMaSP(), cp.getName(),
                        donGia, cp.getOriUniPrice(), soluong,
                        null, uriImg, soluong, cp.getUnit());

            } else {
                sp = new CProducts(maSp, tenSp, donGia,
                        donGiaGoc, soluong,
                        null, uriImg, soluong, unit);
            }
            // nhacc is null here unless a supplier result arrived.
            intentFromOthers.putExtra("NCC", nhacc);
            intentFromOthers.putExtra("NEWPRO", sp);
            setResult(RESULTCODE, intentFromOthers);

        }
        return rc;
    }

    /**
     * Always returns false after showing the missing-data toast, so validators can return its
     * result directly.
     */
    public static boolean isNotEnough(Context context) {
        Toast.makeText(context,
                context.getResources().getString(R.string.idstrChuaDu),
                Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Returns true when any category already holds the given code; an empty list yields false.
     */
    private boolean isExistinCate(String masp) {
        for (CCategory ca : cate) {
            if (ca.containSp(masp)) return true;
        }
        return false;
    }

    private void mapResultCode() {
        // Adding starts with empty fields; every other mode reads the product passed as "RECPRO"
        // and prefills the form from it.
        if (REQUESTCODE == Cons.getTHEM_HANG_MOI()) RESULTCODE = Cons.THEM_HANG_MOI_TC;
        else {
            cp = (CProducts) intentFromOthers.getSerializableExtra("RECPRO");
            if (REQUESTCODE == Cons.SUA_THEM_HANG)
                RESULTCODE = Cons.SUA_THEM_HANG_TC;
            if (REQUESTCODE == Cons.SUA_DON_GIA) RESULTCODE = Cons.SUA_DON_TC;
            if (REQUESTCODE == Cons.CHI_TIET_HANG) {
                RESULTCODE = Cons.CHI_TIET_HANG_RT;
                // Quantity is prefilled only for the detail view, since other edit modes hide or
                // recompute it.
                edSoLuong.setText(Double.toString(cp.getQuantity()));
            }
            edDonGia.setText(Double.toString(cp.getUnitPrice()));
            edDonGiaGoc.setText(Double.toString(cp.getOriUniPrice()));
            edUnit.setText(cp.getUnit());
            edTenSp.setText(cp.getName());
            imgvHang.setImageBitmap(BitmapFactory.decodeFile(cp.getImgPath()));
        }
    }

    /**
     * Opens a chooser over the shared image collection; the result returns with PICK_IMAGE_CHOICE.
     */
    protected void xulychonAnh() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                PICK_IMAGE_CHOICE);
    }

    /**
     * Writes the bitmap to a Products_images folder on external storage under a name built from
     * the current millisecond time, and returns the absolute path of that file.
     */
    private String saveBitmap(Bitmap hinh) {
        String path = "";
        String sdcard = Environment
                .getExternalStorageDirectory().toString();
        File dir = new File(sdcard + "/Products_images");
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();
        String fileLuu = "hinh" + ts + ".png";
        File newFile = new File(dir + File.separator + fileLuu);
        path = newFile.getAbsolutePath();
        // A file with the same name is removed first so the stream writes a fresh file.
        if (newFile.exists())
            newFile.delete();
        try {
            FileOutputStream fout = new FileOutputStream(newFile);
            hinh.compress(Bitmap.CompressFormat.JPEG, 95, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }
        return path;
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 final Intent data) {

        // The camera result returns only a small bitmap in the "data" extra, so it is saved to a
        // file to get a path for uriImg; any exception here is printed and ignored.
        if (requestCode == PICK_IMAGE_CAP) {
            try {

                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (photo == null) {
                    return;
                }
                uriImg = saveBitmap(photo);
                if (uriImg.length() == 0) {
                    Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
                    return;
                }
                imgvHang.setImageBitmap(BitmapFactory.decodeFile(uriImg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The three checks are independent ifs, so each result is matched on its own code.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_CHOICE) {

                try {
                    Uri selectedImageUri = data.getData();
                    // The picked URI's DATA column is read first. A null or empty result falls
                    // back to resolving the document id through MediaStore. Any exception along
                    // the way shows the placeholder image instead.
                    uriImg = getPath(selectedImageUri);
                    if (uriImg == null || uriImg.length() == 0)
                        uriImg = getDocumentPath(selectedImageUri);
                    imgvHang.setImageBitmap(BitmapFactory.decodeFile(uriImg));
                } catch (Exception e) {
                    imgvHang.setImageResource(R.drawable.ic_no_image);
                }
            }
        }
        // supplier chosen in Relationship
        if (resultCode == Cons.NCC_TC) {
            nhacc = (CPeople) data.getSerializableExtra("NCC");
            String name = nhacc.getName();
            edNhaCungUng.setText(
                    name.length() == 0 ? nhacc.getPhone_num() : name
            );
        }

    }

    /**
     * Resolves a document URI to a file path by taking the part of its document id after the first
     * colon, such as "42" from "image:42", and looking up that _ID's DATA column in the shared
     * images table. Returns "" when no row matches, and the URI's own path when the query gives no
     * cursor.
     */
    public String getDocumentPath(Uri uri) {
        String picturePath = null;
        if (uri != null) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String id = wholeID.split(":")[1];
            ContentResolver cr = getContentResolver();
            String[] projection = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            picturePath = "";
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, sel, new String[]{id}, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst()) {
                    picturePath = cursor.getString(columnIndex);

                }
                cursor.close();

            } else {
                picturePath = uri.getPath();

            }
        }
        return picturePath;
    }

    /**
     * Reads the DATA column straight from the given URI; returns null when the column is absent or
     * there are no rows, and the URI's own path when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String picturePath = null;

        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    picturePath = cursor.getString(columnIndex);
                cursor.close();
            } else {
                picturePath = uri.getPath();

            }
        }

        return picturePath;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hang_hoa__nhap, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action; other items go to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
