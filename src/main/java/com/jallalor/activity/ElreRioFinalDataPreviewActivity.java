/*
 * Shows the stored preview values as a vertical list of name and value rows, with an exit button
 * that goes back. onCreate reads the strings "data", "ac_tick_flag", "fr_tick_flag" and
 * "imagedata" through PrefsHelper. It then creates the dataItems list, hands it to DataAdapter and
 * attaches the adapter to the RecyclerView. Only after that does it call populateItems, which adds
 * rows to that same list and calls adapter.refresh(). The list and adapter must exist before
 * populateItems runs, or it would fail on them.
 */
package com.jallalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;

import app.preview.DataAdapter;
import app.preview.DataItem;

import app.base.BaseActivity;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElreRioFinalDataPreviewActivity extends BaseActivity {

    String acTickFlag;
    String frTickFlag;
    String rawData;

    RecyclerView recyclerView;
    ArrayList<DataItem> dataItems;
    DataAdapter adapter;
    Button exitButton;

    // fills the recyclerview items from the stored data json
    private void populateItems(String itemsString) {
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject(itemsString) ;
            Iterator<String> subKeys = jsonObject.keys() ;

            // The two flag rows go first, ahead of the parsed rows. They are added only after the
            // JSON parses, so text that is not a JSON object leaves the list empty.
            DataItem dataItem1 = new DataItem("ac_tick_flag", acTickFlag) ;
            dataItems.add(dataItem1) ;
            DataItem dataItem2 = new DataItem("fr_tick_flag", frTickFlag) ;
            dataItems.add(dataItem2) ;


            // Expects two levels: each top-level value is an object whose values are arrays. For
            // {"sec":{"name":["A","B"]}} this adds one row, ("name", "A"). A value of another type
            // throws and stops parsing, and rows added before that stay in the list.
            while (subKeys.hasNext()){
                String subKey = subKeys.next() ;
                JSONObject subObject = jsonObject.getJSONObject(subKey) ;

                Iterator<String> values = subObject.keys() ;
                while (values.hasNext()){
                    String keysKey = values.next() ;
                    JSONArray valueArray = subObject.getJSONArray(keysKey) ;

                    // An empty array makes get(0) throw, which ends all parsing through the catch
                    // below.
                    String value = valueArray.get(0).toString() ; // get the first value only

                    DataItem dataItem = new DataItem(keysKey, value) ;
                    dataItems.add(dataItem) ;
                }
            }

            adapter.refresh();

        } catch (Exception e) {
            Log.e("TAG", "populateItems: could not read stored data", e);
            // Refreshing here as well keeps any rows added before the failure on screen.
            adapter.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elrerio_final_data_preview);
        Log.e("TAG", "onResume: "+ PrefsHelper.getString(getApplicationContext(),"data"));
        Log.e("TAG", "onResume: "+ PrefsHelper.getString(getApplicationContext(),"ac_tick_flag"));
        Log.e("TAG", "onResume: "+ PrefsHelper.getString(getApplicationContext(),"fr_tick_flag"));
        Log.e("TAG", "onResume: "+ PrefsHelper.getString(getApplicationContext(),"imagedata"));


        acTickFlag = PrefsHelper.getString(getApplicationContext(),"ac_tick_flag") ;
        frTickFlag = PrefsHelper.getString(getApplicationContext(),"fr_tick_flag") ;
        rawData = PrefsHelper.getString(getApplicationContext(),"data") ;
        String image = PrefsHelper.getString(getApplicationContext(),"imagedata") ;

        dataItems = new ArrayList<DataItem>() ;



        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_values) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // populateItems fills this same dataItems list afterwards and then calls
        // adapter.refresh().
        adapter = new DataAdapter(dataItems, ElreRioFinalDataPreviewActivity.this) ;
        recyclerView.setAdapter(adapter) ;

        exitButton = (Button) findViewById(R.id.btn_exit) ;


        populateItems(rawData) ;



        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
