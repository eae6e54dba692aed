/*
 * Shows CLog entries as rows of date, product, quantity and total, and filters them by the date
 * text shown. sample holds a private copy of all logs as the master set, and filter rebuilds the
 * displayed list from it. removeLog is the way to delete an entry, because it drops the entry from
 * both lists so the next filter cannot bring it back. getDate turns the stored timestamp string
 * into dd/MM/yyyy, both for display and for matching.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import project.com.model.CLog;

public class LogAdapter extends ArrayAdapter<CLog> {

    ArrayList<CLog> sample;
    int rsrc;
    Activity context;
    private ArrayList<CLog> filterCl;

    public LogAdapter(Activity context, int resource,
                      ArrayList<CLog> objects) {
        // The adapter shows its own copy, so filter's clear leaves the given list whole.
        super(context, resource, new ArrayList<CLog>(objects));
        this.sample = new ArrayList<CLog>(objects);
        this.rsrc = resource;
        this.context = context;
        filterCl = new ArrayList<CLog>();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layInf = this.context.getLayoutInflater();
        View custom_layout = layInf.inflate(rsrc, null);

        TextView tvTimestamp = (TextView) custom_layout.findViewById(R.id.tvTimestamp);
        TextView tvSplog = (TextView) custom_layout.findViewById(R.id.tvSpLog);
        TextView tvsoLuong = (TextView) custom_layout.findViewById(R.id.tvSoLuongLog);
        TextView tvGiaTien = (TextView) custom_layout.findViewById(R.id.tvTongGiaLog);

        CLog cl = getItem(position);

        tvTimestamp.setText(getDate(cl.getDate()));
        tvSplog.setText(cl.getSanPham());
        double tmp = cl.getSoLuong();
        // A zero quantity shows as an empty cell. Other values print through Double.toString, so 2
        // shows as "2.0".
        tvsoLuong.setText(tmp == 0 ? "" : Double.toString(tmp));
        tvGiaTien.setText(Double.toString(cl.getTongGia()));

        return custom_layout;
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate(String timeStamp) {
        // Stays "xx" when timeStamp is null, empty or not a number, since parsing then throws and
        // the catch leaves s unchanged.
        String s = "xx";
        try {
            Calendar c = Calendar.getInstance();
            // Strings longer than ten characters are read as milliseconds and shorter ones as
            // seconds. A ten-digit value is multiplied by 1000, while a thirteen-digit value is
            // used as it is.
            c.setTimeInMillis((timeStamp.length() > 10)
                    ? Long.parseLong(timeStamp) : (Long.parseLong(timeStamp) * 1000));
            Date d = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            s = sdf.format(d);
        } catch (Exception e) {
            /*sẽ báo lỗi ở đây nếu timeStamp = "";*/
        }
        return s;
    }


    /**
     * The query is matched as a plain substring of each entry's dd/MM/yyyy text, with no case
     * folding. An empty query restores every entry in sample order.
     */
    public void filter(String charText) {
        super.clear();
        filterCl.clear();
        if (charText.length() == 0) {
            filterCl.addAll(sample);
        } else {
            for (CLog cl : sample) {
                //lọc theo ngày hiển thị
                if (getDate(cl.getDate()).contains(charText))
                    filterCl.add(cl);
            }
        }
        super.addAll(filterCl);
        // clear and addAll already notify by default, so this call only repeats the refresh once
        // after the refill.
        notifyDataSetChanged();
    }


    /**
     * Removing from the adapter alone would leave the entry in sample, and the next filter call
     * would show it again.
     */
    public void removeLog(CLog cl) {
        super.remove(cl);
        sample.remove(cl);
    }
}
