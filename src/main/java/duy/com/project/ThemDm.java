/*
 * Collects a code and a name for a new category. If both are non-empty and MainActivity.findCat
 * finds no category with that code, it returns a new CCategory to the caller; otherwise it shows
 * strBaoLoiNhap and stays open.
 */
package duy.com.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import duy.com.cons.Cons;

import project.com.model.CCategory;

public class ThemDm extends Activity {

    Button btnThem;
    EditText madm, tendm;
    /**
     * Starting intent, reused to carry the new category back under NEWCAT.
     */
    Intent intenfromOther;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getResources().getString(R.string.idbtnThemDanhMuc)+" "+getResources().getString(R.string.idlblDanhmuc));
        setContentView(R.layout.activity_them_dm);
        addControls();
        // Touches outside the window do not dismiss it, so input ends only through the add button.
        setFinishOnTouchOutside(false);
    }

    private void addControls() {
        intenfromOther=getIntent();

        intenfromOther.getIntExtra("REQUESTCODE", 0);
        madm=(EditText) findViewById(R.id.etmaDm);
        tendm=(EditText) findViewById(R.id.etTenDm);
        btnThem=(Button) findViewById(R.id.btnThemDmDial);

        btnThem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ma=madm.getText().toString();
                String ten=tendm.getText().toString();
                // Any one of the three conditions blocks the save, for example an empty name, or a
                // code such as "A1" that findCat already returns a category for.
                if(ma.length()==0||ten.length()==0||MainActivity.findCat(ma)!=null)
                {
                    Toast.makeText(ThemDm.this, ThemDm.this.getResources().getString(R.string.strBaoLoiNhap),
                            Toast.LENGTH_LONG).show();
                }
                else
                {CCategory newCat=new CCategory(madm.getText().toString(),tendm.getText().toString());
                // The result goes back on the intent that started the activity, under
                // Cons.THEM_DANH_MUC_TC instead of RESULT_OK.
                intenfromOther.putExtra("NEWCAT", newCat);
                setResult(Cons.THEM_DANH_MUC_TC, intenfromOther);
                finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.them_dm, menu);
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
}
