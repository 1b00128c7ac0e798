/*
 * Lists fonts in a RecyclerView, each item showing "Abc" in its own font, loaded from the asset
 * path dirName + "/" + imageName of the matching DataModel. Binding stores the position as the
 * item's tag. A click reads it back, loads the same asset and applies it to the static
 * Change_Fonts.Txt_FontChanger text view.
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
import torvivik.myphotophonedialer.activity.Change_Fonts;
import torvivik.myphotophonedialer.model.DataModel;

import java.util.ArrayList;

/**
 * Font picker list; the list and the application context are static, so a new instance replaces
 * them for every holder.
 */
public class TextFontsAdapter extends RecyclerView.Adapter<TextFontsAdapter.MyViewHolder> {

    public static ArrayList<DataModel> fontsaArrayList;
    private static Context mContext;

    public TextFontsAdapter(ArrayList<DataModel> fontsaArrayList, Context mContext) {
        this.fontsaArrayList = fontsaArrayList;
        // The context is kept statically because the static holder's click listener has no other
        // reference to it; the application context keeps no activity alive.
        TextFontsAdapter.mContext = mContext.getApplicationContext();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated against the parent without attaching it, as RecyclerView
        // requires.
        return new MyViewHolder((LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_font_adapter, parent, false)));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtfonts);
            // The listener is set once per holder and serves any later position because it reads
            // the tag at click time.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the string written in onBindViewHolder, for example "3" for the
                    // fourth font.
                    int pos = Integer.parseInt(v.getTag().toString());
                    try {
                        // A dir of "fonts" and a name of "a.ttf" give the path "fonts/a.ttf". A
                        // missing asset or an unset target view throws; the exception is printed
                        // and the current font stays.
                        Change_Fonts.Txt_FontChanger.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                                fontsaArrayList.get(pos).getDirName() + "/" + fontsaArrayList.get(pos).getImageName()));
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is stored as a string so the click listener can parse it back.
        holder.textView.setTag(position + "");
        // Every bind creates a new Typeface from the asset.
        holder.textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                fontsaArrayList.get(position).getDirName() + "/" + fontsaArrayList.get(position).getImageName()));
        holder.textView.setText("Abc");

    }
}
