/*
 * Shows one list of people, customers or suppliers, using MainActivity's live list, with a search
 * box. onCreate turns the request code into the list kind stored in the static RQ. Taps open the
 * person form or return the person to the caller. onActivityResult writes added or edited people
 * into the shared list and the People table and logs any payment. Every change ends by reapplying
 * the search text.
 */
package duy.com.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;

import duy.com.adapter.ContactsAdapter;
import duy.com.cons.Cons;

import java.util.ArrayList;

import project.com.model.CLog;
import project.com.model.CPeople;

/**
 * Lists the customers (REQUESTCODE 1) or the suppliers (2, or 99 to choose one for an import).
 * A tap shows a person (100), or with 99 returns him under "NCC" with result 991; a long press
 * edits him (101); the add button opens the new-person form.
 */
public class Relationship extends Activity implements OnQueryTextListener {

    // 1 customers, otherwise suppliers; Relationship_Nhap reads it for its title and lists
    private static int RQ = 1;

    /**
     * Kept apart from RQ because GET_NCC changes what a tap does while still showing the supplier
     * list.
     */
    int REQUESTCODE;
    ArrayList<CPeople> peoples;
    ContactsAdapter adapterPeo;
    ListView lvPeople;
    SearchView svPeople;
    Button btnThemNg;
    /**
     * The person the opened form works on; when an edit returns, his position is found through it.
     */
    CPeople chosenPeo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        REQUESTCODE = getIntent().getIntExtra("REQUESTCODE", Cons.getCUS_ACTI_SIGNAL());
        // GET_NCC chooses a supplier, so it shows the suppliers. Any other code is used as the
        // list kind itself, and a missing extra means customers.
        RQ = REQUESTCODE == Cons.GET_NCC ? Cons.getSUP_ACTI_SIGNAL() : REQUESTCODE;
        this.setTitle(getResources().getString(RQ == Cons.getCUS_ACTI_SIGNAL() ?
                R.string.strKhachHang : R.string.strNhaCungCap));
        setContentView(R.layout.activity_relationship);
        addControls();
    }

    private void addControls() {
        // MainActivity's own list, so anyone added here is seen by findPeople and is offered as a
        // supplier for imports.
        peoples = MainActivity.getPeople(RQ);
        lvPeople = (ListView) findViewById(R.id.lvPeople);
        svPeople = (SearchView) findViewById(R.id.svPeople);
        btnThemNg = (Button) findViewById(R.id.btnThemNg);
        adapterPeo = new ContactsAdapter(this, R.layout.contact_layout, peoples);
        lvPeople.setAdapter(adapterPeo);
        svPeople.setOnQueryTextListener(this);

        btnThemNg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNhap(RQ, null);
            }
        });
        lvPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CPeople p = adapterPeo.getItem(position);
                if (REQUESTCODE == Cons.GET_NCC) {
                    // The starting intent is reused as the result, carrying the tapped person back
                    // under NCC to the screen that asked for a supplier.
                    Intent intent = getIntent();
                    intent.putExtra("NCC", p);
                    setResult(Cons.NCC_TC, intent);
                    finish();
                } else {
                    startNhap(Cons.CHI_TIET, p);
                }
            }
        });
        lvPeople.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startNhap(Cons.SUA, adapterPeo.getItem(position));
                return true;
            }
        });
    }

    private void startNhap(int rq, CPeople p) {
        chosenPeo = p;
        Intent intent = new Intent(Relationship.this, Relationship_Nhap.class);
        intent.putExtra("REQUESTCODE", rq);
        if (p != null) intent.putExtra("PEOPLE", p);
        startActivityForResult(intent, rq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Cons.THEM_NGUOI_TC) {
            CPeople p = (CPeople) data.getSerializableExtra("NEWPEO");
            // Saved with RQ as its kind, so after a restart it reloads into this same list.
            peoples.add(p);
            MainActivity.savePeople(p, RQ);
        } else if (resultCode == Cons.SUA_RT) {
            CPeople p = (CPeople) data.getSerializableExtra("NEWPEO");
            // The default 0 applies when the form sends no payment, and then nothing is logged.
            double truNo = data.getDoubleExtra("TRUNO", 0);
            // The edited person takes the old one's position, so the list order is kept.
            peoples.set(peoples.indexOf(chosenPeo), p);
            MainActivity.savePeople(p, RQ);
            // A payment is logged with quantity 0, under the person's kind as the imports are.
            if (truNo > 0)
                MainActivity.saveLog(p, new CLog(getResources().getString(R.string.strTraNo), 0, truNo,
                        Long.toString(System.currentTimeMillis()), p.getPhone_num(),
                        RQ != Cons.getCUS_ACTI_SIGNAL()));
        }
        // Redraws through the filter so the current search text still applies to the changed list.
        adapterPeo.filter(svPeople.getQuery().toString());
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapterPeo.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public static int getRQ() {
        return RQ;
    }
}
