/*
 * Backs the keypad's contact suggestion list, where each row shows a photo or letter avatar, name,
 * number and an info button that opens ContactDetailActivity. Typed input is matched against phone
 * numbers. The filter reads the full list kept in contactforsearch and replaces contact, the list
 * that every other method reads. Each row is newly inflated and queries the contacts provider for
 * its photo before an avatar is chosen.
 */
package torvivik.myphotophonedialer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.ContactDetailActivity;
import torvivik.myphotophonedialer.model.Contact;
import torvivik.myphotophonedialer.model.MaskImageView;
import torvivik.myphotophonedialer.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;

public class KeypadListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Contact> contact, contactforsearch;
    /**
     * performFiltering runs off the UI thread and only reads contactforsearch; publishResults then
     * swaps contact on the UI thread.
     */
    Filter myFilter = new Filter() {
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            contact = (ArrayList<Contact>) results.values;
            // Any match refreshes the rows; no match invalidates the data set.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Contact> tempList = new ArrayList();
            // A null constraint yields results with no values and a count of zero.
            if (!(constraint == null || KeypadListAdapter.this.contactforsearch == null)) {
                int length = contactforsearch.size();
                int i = 0;
                while (i < length) {
                    Contact photoNumberNameModel = contactforsearch.get(i);
                    // Substring match on the number: typing "555" keeps both "555-0100" and
                    // "0555". Lower-casing only changes letters stored in the number.
                    if (photoNumberNameModel.getNumber().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempList.add(photoNumberNameModel);
                    }
                    i++;
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }
    };

    String img_uri;

    public KeypadListAdapter(Context context, ArrayList<Contact> contact) {
        mContext = context;
        this.contact = contact;
        // Both fields hold the same list, so the first search starts from every contact passed in.
        this.contactforsearch = contact;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return contact.size();
    }

    @Override
    public Object getItem(int i) {
        return contact.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call builds a new row and holder; the view argument is not read.
        View row = mInflater.inflate(R.layout.adapter_keypad_list, null);
        ViewHolder holder = new ViewHolder();

        holder.img_contact = row.findViewById(R.id.contact_pic);
        holder.contact_name = row.findViewById(R.id.contact_name);
        holder.contact_number = row.findViewById(R.id.contact_number);
        holder.btn_info = row.findViewById(R.id.btn_info);

        // The row position is kept on the button for the click listener.
        holder.btn_info.setTag(i);

        holder.btn_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // pos indexes the list shown at click time, so after filtering it refers to the
                // filtered entry.
                int pos = Integer.parseInt(view.getTag().toString());

                Intent conDetailIntent = new Intent(mContext, ContactDetailActivity.class);
                conDetailIntent.putExtra("contact", (Serializable) contact.get(pos));
                // The context may not be an activity, and starting an activity from such a context
                // needs FLAG_ACTIVITY_NEW_TASK.
                conDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(conDetailIntent);
            }
        });

        final Contact contact_ = contact.get(i);

        holder.contact_name.setText(contact_.getName());
        holder.contact_number.setText(contact_.getNumber());

        // The result is null when no photo blob exists for this contact's photo id.
        Bitmap img_pro_c = queryContactImage(contact_.getphotoid());

        if (img_pro_c == null) {

            // A letter maps to 0–25 regardless of case: 'M' or 'm' gives 12. Any other first
            // character leaves -1 and selects contact_default.
            char name = contact_.getName().charAt(0);
            int i_ch = -1;
            if (name >= 'A' && name <= 'Z') {
                i_ch = name - 'A';
            } else if (name >= 'a' && name <= 'z') {
                i_ch = name - 'a';
            }
            // The mask bitmap only provides the width and height that the fallback image is scaled
            // to.
            Bitmap image_mask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);

            if (i_ch != -1) {
                Bitmap image_value = BitmapFactory.decodeResource(mContext.getResources(), Constant.contact_character[i_ch]);
                Bitmap finalValues = Bitmap.createScaledBitmap(image_value, image_mask.getWidth(), image_mask.getHeight(), true);
                holder.img_contact.setImageBitmap(finalValues);
                holder.img_contact.setTransformation(false);
            } else {
                Bitmap image_value = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_default);
                Bitmap finalValues = Bitmap.createScaledBitmap(image_value, image_mask.getWidth(), image_mask.getHeight(), true);
                holder.img_contact.setImageBitmap(finalValues);
                holder.img_contact.setTransformation(false);
            }

        } else {
            // The photo is scaled to the mask's dimensions and then given to setMaskWithImage
            // together with the mask.
            Bitmap image_mask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);
            Bitmap finalValues = Bitmap.createScaledBitmap(img_pro_c, image_mask.getWidth(), image_mask.getHeight(), true);
            holder.img_contact.setMaskWithImage(finalValues, image_mask);
            holder.img_contact.setTransformation(false);

        }

        return row;
    }

    /**
     * Reads the Photo.PHOTO blob of the Data row whose _ID matches the argument, closes the
     * cursor, and decodes the blob. It returns null if the query returns no cursor, no row or a
     * null blob.
     */
    private Bitmap queryContactImage(long imageDataRow) {
        Cursor c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{
                ContactsContract.CommonDataKinds.Photo.PHOTO
        }, ContactsContract.Data._ID + "=?", new String[]{
                Long.toString(imageDataRow)
        }, null);
        byte[] imageBytes = null;
        if (c != null) {
            if (c.moveToFirst()) {
                imageBytes = c.getBlob(0);
            }
            c.close();
        }

        if (imageBytes != null) {
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } else {
            return null;
        }
    }


    /**
     * The keypad screen uses this to narrow the list as digits are typed.
     */
    public Filter getFilter() {
        return this.myFilter;
    }

    private static class ViewHolder {
        MaskImageView img_contact;
        ImageView btn_info;
        TextView contact_name, contact_number;
    }
}
