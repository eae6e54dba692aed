/*
 * Turns each CProducts of a bill into a row of the given layout, showing its name, its quantity
 * and its line total. ArrayAdapter supplies the item for each position, and the fields only keep
 * the constructor's arguments for getView to use.
 */
package duy.com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import duy.com.project.R;

import java.util.List;

import project.com.model.CProducts;

public class BillAdapter extends ArrayAdapter<CProducts> {

    Activity context;
    int resource;
    List<CProducts> objects;

    public BillAdapter(Activity context, int resource,
                       List<CProducts> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
        this.objects = objects;
    }


    RadioGroup rdg = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflat = context.getLayoutInflater();
        // A new row is inflated on every call. Passing parent with false gives the row the list's
        // layout params without attaching it, because ListView attaches rows itself.
        View custom_bill = inflat.inflate(resource, parent, false);

        TextView tvSanPham = (TextView) custom_bill.findViewById(R.id.tvTenSpBill);
        TextView tvSl = (TextView) custom_bill.findViewById(R.id.tvSoLuongSpBill);
        TextView tvGiaSp = (TextView) custom_bill.findViewById(R.id.tvTongGiaSpBill);

        CProducts cp = getItem(position);

        tvSanPham.setText(cp.getName());
        tvSl.setText(cp.getQuantity() + "");
        // The line total is unit price times quantity, so 3 units at 2000 give 6000, turned into
        // text by concatenating with an empty string.
        tvGiaSp.setText((cp.getUnitPrice() * cp.getQuantity()) + "");

        return custom_bill;
    }
}
