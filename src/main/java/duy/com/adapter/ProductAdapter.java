/*
 * Displays CProducts as rows with a 48×48 thumbnail, the name, stock with its unit, the unit price
 * in the shared currency, and a date derived from the product code; it also narrows the rows by
 * name. clone holds the full product set for filtering. The three-argument constructor copies
 * clone from the given list, while the two-argument one leaves clone and filterPro unset until
 * addAll runs, so filter must not be called before then. filter refills the shown list through
 * super.addAll so that clone keeps the full set.
 */
package duy.com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import duy.com.cons.Cons;
import duy.com.project.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import project.com.model.CProducts;

public class ProductAdapter extends ArrayAdapter<CProducts> implements Filterable {

    Activity context;
    int resource;
    List<CProducts> filterPro;

    public ProductAdapter(Activity context, int resource,
                          List<CProducts> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
        this.clone = new ArrayList<CProducts>(objects);
        filterPro = new ArrayList<CProducts>();
    }

    public ProductAdapter(Activity context,
                          int resource) {
        super(context, resource);

        this.context = context;
        this.resource = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflat = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflat.inflate(resource, null);

        ImageView imvLayProThum = (ImageView) customView
                .findViewById(R.id.imvThumbPro);

        TextView tvLayProName = (TextView) customView
                .findViewById(R.id.tvLayNamePro);

        TextView tvLayProSL = (TextView) customView
                .findViewById(R.id.tvLayProSl);

        TextView tvLayProUP = (TextView) customView
                .findViewById(R.id.tvLayProUP);

        TextView tvDonGiaGocNgay = (TextView) customView
                .findViewById(R.id.tvDonGiaGocNgay);

        CProducts cp = getItem(position);


        String unit = cp.getUnit();

        String imgpth = cp.getImgPath();

        // A null path falls back to the bundled no-image drawable. An empty path passes this
        // check, and taoThumbnail then returns null, leaving the image view empty.
        if (imgpth == null) {
            imvLayProThum.setImageBitmap(taoThumbnail(context.getResources(), R.drawable.ic_no_image));
        } else {
            imvLayProThum.setImageBitmap(taoThumbnail(imgpth));
        }

        tvLayProName.setText(cp.getName());

        // The product code is read as a timestamp, so the column shows its dd/MM/yyyy form, or
        // "xx" when the code is not numeric.
        tvDonGiaGocNgay.setText(getDate(cp.getMaSP()));

        // When the product has no unit, the shared unit from Cons is used instead. A quantity of 5
        // with no unit shows "5 " followed by that value.
        tvLayProSL.setText(cp.getQuantity()
                + " "
                + (((unit == null) || (unit.length() == 0)) ? Cons
                .getWeightU() : unit));

        // The price is grouped by the default locale's NumberFormat, so 15000 becomes "15,000" in
        // an English locale, followed by the currency and "/unit". The grouped text is passed to
        // String.format as the pattern, with the price as an argument the pattern does not
        // reference.
        tvLayProUP.setText(String.format(NumberFormat
                        .getInstance().format(cp.getUnitPrice()),
                cp.getUnitPrice())
                + " "
                + Cons.getCurrency()
                + "/"
                + (((unit == null) || (unit.length() == 0)) ? Cons
                .getWeightU() : unit));

        return customView;
    }

    public void filter(String charText) {
        super.clear();
        String s = charText.toLowerCase(Locale.getDefault());
        filterPro.clear();
        if (s.length() == 0) {
            filterPro.addAll(clone);
        } else {
            for (CProducts cp : clone) {
                // getName is lowercased directly, so every product in clone needs a non-null name
                // here. Matching is a case-insensitive substring search.
                String name = cp.getName().toLowerCase(Locale.getDefault());
                if (name.contains(s)) {
                    filterPro.add(cp);
                }
            }
        }
        // super.addAll is used because the overridden addAll would reset clone to this filtered
        // subset, and later searches would then lose the other products.
        super.addAll(filterPro);
    }

    //tạo thumbnail với 48*48 pixel
    public static Bitmap taoThumbnail(String imgpth) {
        // ThumbnailUtils.extractThumbnail scales and center-crops the decoded bitmap to exactly 48
        // by 48. A null or empty path returns null without reading any file.
        return (imgpth == null || imgpth.length() == 0) ? null
                : ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imgpth), 48, 48);
    }

    //tạo thumbnail với 48*48 pixel
    public static Bitmap taoThumbnail(Resources src, int resId) {
        // Decodes the drawable with the given id into a 48 by 48 thumbnail. A null Resources
        // yields null instead of a bitmap.
        return (src == null) ? null : ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(src, resId), 48, 48);
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate(String timeStamp) {
        String s = "xx";
        try {
            Calendar c = Calendar.getInstance();
            // A string longer than ten characters is taken as milliseconds; otherwise it is taken
            // as seconds and multiplied by 1000. Any parse failure, including null or empty input,
            // leaves "xx".
            c.setTimeInMillis((timeStamp.length() > 10) ? Long.parseLong(timeStamp) : (Long.parseLong(timeStamp) * 1000));
            Date d = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            s = sdf.format(d);
        } catch (Exception e) {
            /*sẽ báo lỗi ở đây nếu timeStamp = "";*/
        }
        return s;
    }

    /**
     * The full product set used as the filter source. The overridden addAll replaces it on every
     * call.
     */
    List<CProducts> clone;

    @Override
    public void addAll(Collection<? extends CProducts> collection) {
        // Loading data through addAll gives both the shown list and a fresh filter source, so a
        // later empty query restores exactly this collection.
        super.addAll(collection);

        //giữ bản sao riêng để lọc
        clone = new ArrayList<CProducts>(collection);
        filterPro = new ArrayList<CProducts>();
    }
}
