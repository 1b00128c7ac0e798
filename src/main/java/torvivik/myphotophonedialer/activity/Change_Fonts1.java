/*
 * Works the same way as Change_Fonts: on the same activity_change__fonts layout it lists every
 * file in the "fonts" asset folder as a four-column grid. The difference is that it hands the
 * DataModel list to TextFontsAdapter1. Here BindData runs before the back button listener is set.
 * Txt_FontChanger is this class's own public static field, so it holds the view from whichever
 * Change_Fonts1 instance was created last.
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
import torvivik.myphotophonedialer.adapter.TextFontsAdapter1;
import torvivik.myphotophonedialer.model.DataModel;

import java.io.IOException;
import java.util.ArrayList;

public class Change_Fonts1 extends AppCompatActivity {
    ImageView img_Back;
    /**
     * Static, so it is shared by all instances and replaced on each onCreate.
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
        // Runs after the views are found, since BindData uses font_recycler_view; the back
        // listener is wired afterwards.
        BindData("Fonts");
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Any name other than "Fonts" leaves the list empty and sets no adapter.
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
                        // "Fonts" is lower-cased to "fonts", so a file "a.ttf" becomes
                        // DataModel("fonts", "a.ttf").
                        String listFiles[] = assetManager.list(itemName.toLowerCase());
                        if (listFiles == null)
                            return;

                        for (String fileName : listFiles) {
                            arrayList.add(new DataModel(itemName.toLowerCase(), fileName));
                        }

                        TextFontsAdapter1 fontsAdapter = new TextFontsAdapter1(arrayList, this);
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
