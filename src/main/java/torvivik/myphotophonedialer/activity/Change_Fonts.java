/*
 * Full-screen screen that lists every file in the "fonts" asset folder as a four-column grid.
 * onCreate finds the views, wires the back button and then calls BindData("Fonts"). BindData
 * builds one DataModel per file name and hands the list to TextFontsAdapter. Txt_FontChanger is a
 * public static field, so it holds the view from whichever instance was created last.
 */
package torvivik.myphotophonedialer.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import torvivik.myphotophonedialer.R;
import torvivik.myphotophonedialer.adapter.TextFontsAdapter;
import torvivik.myphotophonedialer.model.DataModel;

import java.io.IOException;
import java.util.ArrayList;

public class Change_Fonts extends AppCompatActivity {
    ImageView img_Back;
    /**
     * Static, so it is shared by all instances and overwritten on each onCreate.
     */
    public static TextView Txt_FontChanger;
    RecyclerView font_recycler_view;
    ArrayList<DataModel> arrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__fonts);

        Txt_FontChanger = findViewById(R.id.Txt_FontChanger);
        font_recycler_view = findViewById(R.id.font_recycler_view);
        img_Back = findViewById(R.id.img_Back);
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called after findViewById because BindData needs font_recycler_view to be set.
        BindData("Fonts");
    }

    /**
     * Only "Fonts" is handled; any other name leaves arrayList empty and the grid unchanged.
     */
    public void BindData(String itemName) {
        arrayList = new ArrayList<DataModel>();
        AssetManager assetManager = getResources().getAssets();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        switch (itemName) {
            case "Fonts":
                try {
                    font_recycler_view.setLayoutManager(layoutManager);

                    try {
                        // The folder name is lower-cased, so "Fonts" reads the "fonts" folder, and
                        // a file "a.ttf" there becomes DataModel("fonts", "a.ttf").
                        String listFiles[] = assetManager.list(itemName.toLowerCase());
                        if (listFiles == null)
                            return;

                        for (String fileName : listFiles) {
                            arrayList.add(new DataModel(itemName.toLowerCase(), fileName));
                        }

                        TextFontsAdapter fontsAdapter = new TextFontsAdapter(arrayList, this);
                        font_recycler_view.setAdapter(fontsAdapter);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } catch (Exception avc) {
                    avc.printStackTrace();
                }
                break;


        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
