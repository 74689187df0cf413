/*
 * Lists the result of an upload as label and value rows in a RecyclerView. The rows come from the
 * "data" JSON extra and the two flag extras. The Done button saves those same three values to
 * PrefsHelper and then leaves through the default back handling.
 */
package com.elrerio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.LayoutIds;
import resources.ResourceIds;

import app.preview.DataAdapter;
import app.preview.DataItem;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * All three values come straight from the intent extras and may be null if the caller did not
     * supply them.
     */
    String data,acTickFlag,frTickFlag;
    RecyclerView recyclerView;
    DataAdapter adapter;
    ArrayList<DataItem> items;
    Button doneButton;

    /**
     * Expects an object whose values are objects of arrays. Each inner key becomes a row, with the
     * first array element as its value. For example, {"s":{"name":["A","B"]}} adds the row
     * ("name","A") after the two flag rows. Because the flag rows are added only after the JSON is
     * parsed, invalid JSON gives no rows at all.
     */
    private void parseResult(String data) {
        try {
            JSONObject response = new JSONObject(data);
            Iterator<String> containersIterator = response.keys();
            DataItem dataItem1 = new DataItem("ac_tick_flag", acTickFlag);
            items.add(dataItem1);
            DataItem dataItem2 = new DataItem("fr_tick_flag", frTickFlag);
            items.add(dataItem2);
            while (containersIterator.hasNext()) {
                // A top-level value that is not an object, or an inner value that is not a
                // non-empty array, throws and stops parsing at that point.
                JSONObject container = response.getJSONObject(containersIterator.next());
                Iterator<String> textsIterator = container.keys();
                while (textsIterator.hasNext()) {
                    String textId = textsIterator.next();
                    JSONArray textIdContainer = container.getJSONArray(textId);
                    DataItem dataItem = new DataItem(textId, textIdContainer.get(0).toString());
                    items.add(dataItem);
                }
            }
        } catch (Exception e) {
            Log.w("ResultActivity", "Could not parse result data", e);
        } finally {
            // Rows added before any exception above stay in the list and are shown.
            adapter.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityResult);
        acTickFlag=getIntent().getStringExtra("ac_tick_flag");
        frTickFlag=getIntent().getStringExtra("fr_tick_flag");
        data = getIntent().getStringExtra("data");
        items = new ArrayList<DataItem>();
        recyclerView =  findViewById(ResourceIds.recyclerView);
        // This override always returns true, so vertical scrolling is allowed however many rows
        // there are.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The adapter shares the items list, which parseResult fills before calling refresh.
        adapter = new DataAdapter(items, ResultActivity.this);
        recyclerView.setAdapter(adapter);
        doneButton = (Button) findViewById(ResourceIds.doneButton);
        parseResult(data);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done saves back the values it received unchanged and then leaves through
                // onBackPressed.
                PrefsHelper.put(getApplicationContext(),"data",data);
                PrefsHelper.put(getApplicationContext(),"ac_tick_flag",acTickFlag);
                PrefsHelper.put(getApplicationContext(),"fr_tick_flag",frTickFlag);
                onBackPressed();
            }
        });
    }
}
