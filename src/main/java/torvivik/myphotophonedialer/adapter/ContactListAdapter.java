/*
 * Shows contacts in a searchable ListView, each row with a photo or letter avatar, name, number
 * and an info button that opens ContactDetailActivity for that contact. contactforsearch keeps the
 * list given to the constructor, while contact is the list currently shown. The filter builds a
 * new list of name matches from contactforsearch and swaps it into contact, so getCount, getItem,
 * getView and the button click all read the filtered list. Each getView inflates a new row and
 * queries the contacts provider for the contact's photo, falling back to a bitmap chosen from the
 * first letter of the name.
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
import torvivik.myphotophonedialer.activity.fragement.ContactsFragment;
import torvivik.myphotophonedialer.model.Contact;
import torvivik.myphotophonedialer.model.MaskImageView;
import torvivik.myphotophonedialer.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Contact> contact, contactforsearch;
    /**
     * Fragment passed in by the owner; the shown code stores it but never reads it.
     */
    private ContactsFragment conFrag;
    /**
     * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
     * thread, so contact is only swapped on the UI thread.
     */
    Filter myFilter = new Filter() {
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Replaces the shown list; a count above zero refreshes the rows, while zero matches
            // invalidates the data set.
            contact = (ArrayList<Contact>) results.values;
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Contact> tempList = new ArrayList();
            // A null constraint or a null source list leaves the results with no values and a
            // count of zero.
            if (!(constraint == null || ContactListAdapter.this.contactforsearch == null)) {
                int length = contactforsearch.size();
                int i = 0;
                while (i < length) {
                    Contact photoNumberNameModel = contactforsearch.get(i);
                    // Case-insensitive substring match on the name: the constraint "an" keeps
                    // "Dana" and "ANNE" but not "Bob".
                    if (photoNumberNameModel.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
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

    public ContactListAdapter(Context context, ArrayList<Contact> contact, ContactsFragment conFrag) {
        mContext = context;
        this.contact = contact;
        this.conFrag = conFrag;
        // Both fields start as the same list, and only contact is replaced by filtering, so every
        // later search still starts from the full list.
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


        // Every call inflates a fresh row and a fresh holder instead of taking one from the view
        // argument.
        View row = mInflater.inflate(R.layout.adapter_contact_list, null);
        ViewHolder holder = new ViewHolder();

        holder.img_contact = row.findViewById(R.id.contact_pic);
        holder.contact_name = row.findViewById(R.id.contact_name);
        holder.contact_number = row.findViewById(R.id.contact_number);
        holder.btn_info = row.findViewById(R.id.btn_info);

        // Storing the position on the button lets the listener find which row was clicked.
        holder.btn_info.setTag(i);

        holder.btn_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // pos indexes the list shown at click time, so after a search it points at the
                // filtered entry.
                int pos = Integer.parseInt(view.getTag().toString());
                Intent conDetailIntent = new Intent(mContext, ContactDetailActivity.class);
                conDetailIntent.putExtra("contact", (Serializable) contact.get(pos));
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                conDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(conDetailIntent);

            }
        });

        final Contact contact_ = contact.get(i);

        holder.contact_name.setText(contact_.getName());
        holder.contact_number.setText(contact_.getNumber());


        // The result is null when the contact has no photo row or no blob; in that case an avatar
        // is picked from the name's first character.
        Bitmap img_pro_c = queryContactImage(contact_.getphotoid());

        if (img_pro_c == null) {

            // Maps a letter of either case to 0–25: 'C' and 'c' both give 2, which selects
            // Constant.contact_character[2]. Anything else, such as '5', stays -1 and falls back
            // to contact_default.
            char name = contact_.getName().charAt(0);
            int i_ch = -1;
            if (name >= 'A' && name <= 'Z') {
                i_ch = name - 'A';
            } else if (name >= 'a' && name <= 'z') {
                i_ch = name - 'a';
            }
           // Here the mask only supplies the target size; the letter or default image is scaled to
           // it and set directly.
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
            // A real photo is scaled to the mask's size and then passed together with the mask to
            // setMaskWithImage.
            Bitmap image_mask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mask);
            Bitmap finalValues = Bitmap.createScaledBitmap(img_pro_c, image_mask.getWidth(), image_mask.getHeight(), true);
            holder.img_contact.setMaskWithImage(finalValues, image_mask);
            holder.img_contact.setTransformation(false);

        }

        return row;
    }

    /**
     * Queries the Data row whose _ID equals the given photo id and reads the Photo.PHOTO blob from
     * its first row. It returns null when the cursor is null or empty or the blob is null, and
     * otherwise returns the decoded bitmap. The cursor is closed before decoding.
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
     * The owner runs searches through this, for example getFilter().filter(text).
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
