/*
 * Shows one form for a person record in one of three modes, chosen by the REQUESTCODE extra:
 * adding a new person, viewing one read-only (Cons.CHI_TIET), or editing one (Cons.SUA).
 * addControls reads the intent and wires the views. fillBlank then copies a passed CPeople into
 * the form and builds the log list adapter, and chooseMode locks fields and installs the button
 * handlers for the mode. Editing can mark log rows deleted directly in the shared database and
 * subtract an amount from the person's total. Adding and editing return a CPeople through
 * setResult, using the same intent that started the activity.
 */
package duy.com.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;
import android.widget.Toast;

import duy.com.adapter.LogAdapter;
import duy.com.cons.Cons;

import java.util.ArrayList;

import project.com.model.CLog;
import project.com.model.CPeople;

public class Relationship_Nhap extends Activity implements OnQueryTextListener {

    /**
     * Person passed in under "PEOPLE" in view and edit modes; it stays null when adding, so
     * fillBlank is skipped.
     */
    CPeople recPeo = null;
    EditText edTen, edEmail, edPhone;
    EditText edTruNo = null;
    ListView lvNo = null;
    TextView tongNo = null;
    Button btnThemPeo, btnCancel;
    TextView lblNo = null;
    TextView tvMinus = null;
    SQLiteDatabase sqldb;

    String Sdt = "";
    /**
     * Position of the log row last tapped in edit mode, read back when the delete is confirmed.
     */
    int chosenLog = -1;
    /**
     * Mode taken from the REQUESTCODE extra; 0 when the extra is absent, which falls into the add
     * branch.
     */
    int RQCODE = -1;
    /**
     * Result code for setResult: chooseMode sets Cons.SUA_RT when editing and Cons.THEM_NGUOI_TC
     * otherwise, and the save handler branches on it.
     */
    int RSCODE = -1;
    LogAdapter adapterNo;
    private TextView txtTitle = null;
    /**
     * Starting intent, reused to carry NEWPEO (and TRUNO when editing) back to the caller.
     */
    Intent intentfromOther;
    SearchView edSearchLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(Relationship.getRQ() == Cons.getCUS_ACTI_SIGNAL() ? getResources().
                getString(R.string.idstrKhSpecific) :
                getResources().getString(R.string.idstrNccSpecific));
        setContentView(R.layout.activity_relationship__nhap);


        // Database handle shared from MainActivity, used only by the log delete in edit mode.
        sqldb = MainActivity.getSqldb();
        addControls();
        // Touches outside the window do not close the form, so it ends only through its buttons.
        setFinishOnTouchOutside(false);
    }

    private void addControls() {
        intentfromOther = getIntent();
        RQCODE = intentfromOther.getIntExtra("REQUESTCODE", 0);
        tvMinus = (TextView) findViewById(R.id.tvMinus);
        edSearchLog = (SearchView) findViewById(R.id.edSearchLog);
        edTruNo = (EditText) findViewById(R.id.edtTruNo);
        lblNo = (TextView) findViewById(R.id.tvlblNo);
        lvNo = (ListView) findViewById(R.id.lvNo);
        tongNo = (TextView) findViewById(R.id.tvNo);
        tongNo.setTextColor(Relationship.getRQ() == Cons.getCUS_ACTI_SIGNAL() ? Color.GREEN : Color.RED);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        edTen = (EditText) findViewById(R.id.edtTenNg);

        edPhone = (EditText) findViewById(R.id.edtSDTNgNhap);

        edEmail = (EditText) findViewById(R.id.edtEmailNhap);
        edSearchLog.setOnQueryTextListener(this);
        btnThemPeo = (Button) findViewById(R.id.btnThemRelate);
        // Outside view and edit modes there is no existing person, so the debt widgets and the
        // search box are hidden. adapterNo is built only by fillBlank, and hiding the search box
        // keeps it from reaching onQueryTextChange while no adapter exists. An optional "SDT"
        // extra pre-fills the phone field.
        if (!(RQCODE == Cons.CHI_TIET || RQCODE == Cons.SUA)) {
            tvMinus.setVisibility(View.GONE);
            edTruNo.setVisibility(EditText.GONE);
            lvNo.setVisibility(ListView.GONE);
            tongNo.setVisibility(TextView.GONE);
            lblNo.setVisibility(TextView.GONE);
            edSearchLog.setVisibility(View.GONE);
            Sdt = this.getIntent().getStringExtra("SDT");
            if (Sdt != null) {
                edPhone.setText(Sdt);
            }
        } else {
            recPeo = (CPeople) intentfromOther.getSerializableExtra("PEOPLE");

        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // For Cons.GET_KH the cancel button is hidden, so the form can only be left through its
        // main button.
        if (RQCODE == Cons.GET_KH) {
            btnCancel.setVisibility(View.GONE);
        }

        // fillBlank must run before chooseMode, because the edit-mode item listener uses the
        // adapterNo that fillBlank creates.
        if (recPeo != null) {
            fillBlank();
        }
        chooseMode();


    }


    /**
     * Copies name, email and phone into the fields and builds a LogAdapter over the person's log
     * list. The total is shown with Double.toString, so 1500 appears as "1500.0".
     */
    private void fillBlank() {
        edEmail.setText(recPeo.getEmail());
        edTen.setText(recPeo.getName());
        edPhone.setText(recPeo.getPhone_num());
        tongNo.setText(Double.toString(recPeo.getTongNo()));
        adapterNo = new LogAdapter(this, R.layout.log_layout, recPeo.getLogList());
        lvNo.setAdapter(adapterNo);
    }

    /**
     * CHI_TIET returns early, so the save handler at the end is installed only for editing and
     * adding.
     */
    private void chooseMode() {
        switch (RQCODE) {
            case Cons.CHI_TIET://Xem thông tin chi tiết về người đó
                // In view mode every field is made neither clickable nor focusable, and OK simply
                // closes the form.
                edTen.setClickable(false);
                edTen.setFocusable(false);

                edPhone.setClickable(false);
                edPhone.setFocusable(false);

                edEmail.setFocusable(false);
                edEmail.setClickable(false);

                edTruNo.setClickable(false);
                edTruNo.setFocusable(false);

                btnThemPeo.setText("OK");

                btnCancel.setVisibility(View.GONE);


                btnThemPeo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;

            case Cons.SUA:
                // The phone field is locked while editing because the number is the key for
                // MainActivity.findPeople and the person passed back.
                edPhone.setClickable(false);
                edPhone.setFocusable(false);
                btnThemPeo.setText("OK");
                // Starts the amount at "0" so that saving without typing parses to a zero
                // deduction.
                edTruNo.setText("0");
                RSCODE = Cons.SUA_RT;
                lvNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        AlertDialog.Builder bd = new AlertDialog.Builder(Relationship_Nhap.this);
                        bd.setTitle(getResources().getString(R.string.idstrConfirmDial));
                        bd.setMessage(getResources().getString(R.string.idstrConfirmDelete));
                        // Tapping a log row asks for confirmation; the "YES" text sits on the
                        // negative button and runs the delete.
                        chosenLog = position;
                        bd.setNegativeButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CLog clSample = adapterNo.getItem(chosenLog);
                                int delete = 1;
                                ContentValues cv = new ContentValues();
                                cv.put("isDeleted", delete);
                                // Sets isDeleted to 1 on Log rows whose date equals this log's
                                // date string, so the timestamp string from CLog is the match key.
                                int ret = sqldb.update("Log", cv
                                        , "date=?"
                                        , new String[]{
                                                clSample.getDate()
                                        });
                                // update returns the number of rows changed. Only when that is
                                // non-zero are the in-memory copies updated: the adapter, the
                                // form's recPeo and the log list of the person
                                // MainActivity.findPeople returns for this phone number.
                                if (ret != 0) {
                                    adapterNo.removeLog(clSample);
                                    recPeo.getLogList().remove(clSample);
                                    MainActivity.findPeople(recPeo.getPhone_num(), Relationship.getRQ()).
                                            getLogList().remove(clSample);
                                    Toast.makeText(Relationship_Nhap.this, "Successfull"
                                            , Toast.LENGTH_LONG).show();
                                    // Once a deletion has succeeded, the cancel button is hidden
                                    // and OK becomes the only way out.
                                    btnCancel.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(Relationship_Nhap.this, "Failed"
                                            , Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        bd.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        bd.create();
                        bd.show();
                    }
                });
                break;
            default:
                // Any other mode is treated as adding a new person.
                RSCODE = Cons.THEM_NGUOI_TC;
                break;
        }
        // Reads the three fields and builds the result. An empty phone is rejected, and so is a
        // phone MainActivity.findPeople already knows when adding; both cases show "Exist" and
        // keep the form open.
        btnThemPeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sdt = edPhone.getText().toString();
                String name = edTen.getText().toString();
                String email = edEmail.getText().toString();

                if ((RSCODE == Cons.THEM_NGUOI_TC && MainActivity.findPeople(sdt, Relationship.getRQ()) != null) || sdt.length() == 0) {
                    Toast.makeText(Relationship_Nhap.this, "Exist",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (RSCODE == Cons.SUA_RT) {
                    double truNo = 0;
                    // Text that is empty or not numeric fails to parse; the error is shown and the
                    // form stays open.
                    try {
                        truNo = Double.parseDouble(edTruNo.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(Relationship_Nhap.this, e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Relationship_Nhap.this, e.toString(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only amounts above the current total are rejected. With a total of 100, an
                    // amount of 30 leaves 70, while 120 is refused with idstrQuaLon.
                    if (truNo > recPeo.getTongNo()) {
                        Toast.makeText(Relationship_Nhap.this, getResources().getString(R.string.idstrQuaLon),
                                Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        recPeo.setEmail(email);
                        recPeo.setName(name);
                        // Edits recPeo in place before it is attached, so the caller gets the new
                        // name, email and reduced total under NEWPEO, with the amount under TRUNO.
                        recPeo.setTongNo(recPeo.getTongNo() - truNo);
                        intentfromOther.putExtra("NEWPEO", recPeo);
                        intentfromOther.putExtra("TRUNO", truNo);
                    }

                } else {
                    // A new person starts with a total of 0.0 and an empty log list.
                    CPeople newpeo = new CPeople(name, sdt, email, 0.0, new ArrayList<CLog>());
                    intentfromOther.putExtra("NEWPEO", newpeo);
                }
                // Returns RSCODE rather than RESULT_OK, so the caller tells add and edit apart by
                // this code.
                setResult(RSCODE, intentfromOther);
                finish();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.relationship__nhap, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the log list on each keystroke; returning false leaves the SearchView's default
        // handling in place.
        adapterNo.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra because filtering already happens as the text changes.
        return false;
    }
}
