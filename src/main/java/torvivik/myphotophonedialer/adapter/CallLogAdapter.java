/*
 * Adapts a list of Call_log entries to ListView rows, one row per entry in list order, with the
 * position used as the row id. getView inflates the adapter_call_log layout only when the list
 * passes no recycled view. It caches the five child views in a ViewHolder stored as the view's
 * tag, then fills them from the entry at that position. The list is held by reference, so changes
 * to it appear once the owner calls notifyDataSetChanged.
 */
package torvivik.myphotophonedialer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.model.Call_log;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Call_log> call_log;
    /**
     * Holds the call type of the row most recently bound; it is only read inside getView.
     */
    String type;

    public CallLogAdapter(Context context, ArrayList<Call_log> call_log) {
        mContext = context;
        this.call_log = call_log;
    }

    @Override
    public int getCount() {
        return call_log.size();
    }

    @Override
    public Object getItem(int i) {
        return call_log.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A recycled row already carries its ViewHolder tag, so findViewById runs once per
        // inflated row rather than on every bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_call_log, null);

            holder = new ViewHolder();
            holder.img_call_type = view.findViewById(R.id.call_log_incoming);
            holder.call_log_name = view.findViewById(R.id.call_log_name);
            holder.call_log_number = view.findViewById(R.id.call_log_number);
            holder.call_log_day = view.findViewById(R.id.call_log_day);
            holder.call_log_time = view.findViewById(R.id.call_log_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Call_log call_log_ = call_log.get(i);

        // A null name is shown as "Unknown"; number, day and time are set exactly as stored.
        if (call_log_.getName() == null)
            holder.call_log_name.setText("Unknown");
        else
            holder.call_log_name.setText(call_log_.getName());

        holder.call_log_number.setText(call_log_.getNumber());
        holder.call_log_day.setText(call_log_.getDay());
        holder.call_log_time.setText(call_log_.getTime());

        type = call_log_.getType();
        // Only the exact upper-case strings INCOMING, OUTGOING and MISSED pick an icon; any other
        // type leaves the image view as it was.
        if (type.equals("INCOMING"))
            holder.img_call_type.setImageResource(R.drawable.call_incoming);
        else if (type.equals("OUTGOING"))
            holder.img_call_type.setImageResource(R.drawable.call_outgoing);
        else if (type.equals("MISSED"))
            holder.img_call_type.setImageResource(R.drawable.call_missed);

        return view;
    }

    private static class ViewHolder {
        ImageView img_call_type;
        TextView call_log_name;
        TextView call_log_number;
        TextView call_log_day;
        TextView call_log_time;
    }

}
