/*
 * Lists CPeople as name and phone rows and narrows them by a name search. The constructor keeps
 * the caller's list in peoples as the full set, while ArrayAdapter displays a copy. filter empties
 * that copy and refills it from peoples through the reused filterPeo buffer, so each search starts
 * from the whole set rather than from the last result.
 */
package duy.com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import duy.com.project.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.com.model.CPeople;

@SuppressLint("ViewHolder")
public class ContactsAdapter extends ArrayAdapter<CPeople> {

    Activity context;
    int resource;
    List<CPeople> peoples;

    //để filter hiển thị
    List<CPeople> filterPeo;

    public ContactsAdapter(Activity context, int resource,
                           List<CPeople> objects) {
        // The adapter shows its own copy, so filter's clear leaves the given list whole.
        super(context, resource, new ArrayList<CPeople>(objects));

        this.context = context;
        this.resource = resource;
        this.peoples = objects;

        //để filter hiển thị
        filterPeo = new ArrayList<CPeople>();
    }


    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        LayoutInflater inflat = context.getLayoutInflater();
        // With a null root, the layout's own root params are not applied here; ListView assigns
        // params when it adds the row. A new row is built on every call.
        View customView = inflat.inflate(resource, null);

        TextView tvContactsName = (TextView) customView
                .findViewById(R.id.tvContactsName);
        TextView tvContactsPhone = (TextView) customView
                .findViewById(R.id.tvContacsPhone);

        CPeople cpeo = getItem(position);

        String name = cpeo.getName();

        //nếu tên rỗng thì dùng tên mặc định
        if (name == null || name.length() == 0)
            name = "??? ???";
        tvContactsName.setText(name);
        tvContactsPhone.setText(cpeo.getPhone_num());

        return customView;
    }

    /**
     * Matching is case-insensitive under the default locale, so a query "an" keeps "Lan" and "ANH"
     * but skips people whose name is null. charText must not be null, since toLowerCase is called
     * on it directly.
     */
    public void filter(String charText) {

        //xóa adapter cũ
        super.clear();

        String s = charText.toLowerCase(Locale.getDefault());

        //clear arr
        filterPeo.clear();


        //clone peoples
        List<CPeople> clone = new ArrayList<CPeople>(peoples);

        //nếu chuỗi rỗng thì hiển thị tất cả
        if (s.length() == 0) {
            filterPeo.addAll(clone);
        } else {
            for (CPeople cpeo : clone) {
                String name = cpeo.getName();
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(s)) {
                    filterPeo.add(cpeo);
                }
            }
        }

        // ArrayAdapter's clear and addAll notify the list by default, so the view refreshes
        // without a separate notifyDataSetChanged.
        super.addAll(filterPeo);
    }
}
