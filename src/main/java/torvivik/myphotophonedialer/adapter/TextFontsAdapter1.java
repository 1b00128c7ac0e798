/*
 * A font picker whose click applies the chosen font to several static views. Those views are
 * Change_Fonts1.Txt_FontChanger, the twelve KeypadFragment key labels 0–9, # and *, and the keypad
 * search field, all reached without a reference to either screen. Items preview "Abc" in their own
 * font, and binding stores the position as a tag that the click reads. The list and context are
 * static, so creating another adapter changes what every holder reads.
 */
package torvivik.myphotophonedialer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.activity.Change_Fonts1;
import torvivik.myphotophonedialer.activity.fragement.KeypadFragment;
import torvivik.myphotophonedialer.model.DataModel;

import java.util.ArrayList;

public class TextFontsAdapter1 extends RecyclerView.Adapter<TextFontsAdapter1.MyViewHolder> {

    /**
     * The list is static so the static holder can read it; a new adapter replaces it for every
     * holder, including those created by an earlier adapter.
     */
    public static ArrayList<DataModel> fontsaArrayList;
    /**
     * Static so the static holder's listener can load assets; each new adapter replaces it. It is
     * the application context, so no activity is kept alive.
     */
    private static Context mContext;

    public TextFontsAdapter1(ArrayList<DataModel> fontsaArrayList, Context mContext) {
        this.fontsaArrayList = fontsaArrayList;
        TextFontsAdapter1.mContext = mContext.getApplicationContext();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated against the parent but not attached, as RecyclerView requires.
        return new MyViewHolder((LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_font_adapter, parent, false)));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtfonts);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position as a string, for example "0" for the first font.
                    int pos = Integer.parseInt(v.getTag().toString());
                    try {
                        // One Typeface is created and shared by all the target views.
                        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                                fontsaArrayList.get(pos).getDirName() + "/" + fontsaArrayList.get(pos).getImageName());
                        // Every assignment sits in one try block. If the asset fails to load or
                        // any view is null, the exception is printed and the views after that step
                        // keep their old font.
                        Change_Fonts1.Txt_FontChanger.setTypeface(tf);

                        KeypadFragment.txt_0.setTypeface(tf);
                        KeypadFragment.txt_1.setTypeface(tf);
                        KeypadFragment.txt_2.setTypeface(tf);
                        KeypadFragment.txt_3.setTypeface(tf);
                        KeypadFragment.txt_4.setTypeface(tf);
                        KeypadFragment.txt_5.setTypeface(tf);
                        KeypadFragment.txt_6.setTypeface(tf);
                        KeypadFragment.txt_7.setTypeface(tf);
                        KeypadFragment.txt_8.setTypeface(tf);
                        KeypadFragment.txt_9.setTypeface(tf);

                        KeypadFragment.txt_hash.setTypeface(tf);
                        KeypadFragment.txt_star.setTypeface(tf);
                        // The search field takes the same typeface as the keys.
                        KeypadFragment.edit_txt_keypad_search.setTypeface(tf);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return fontsaArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The string position is read back by the click listener.
        holder.textView.setTag(position + "");
        // The asset is loaded again on each bind to draw the preview.
        holder.textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                fontsaArrayList.get(position).getDirName() + "/" + fontsaArrayList.get(position).getImageName()));
        holder.textView.setText("Abc");

    }
}
