/*
 * Replaces the spinner's own popup with an AlertDialog built fresh on each tap. performClick turns
 * the adapter's items into strings and feeds a copy to a filterable ArrayAdapter under a search
 * box. It keeps the full list to map a tapped row back to its position in the spinner.
 * setTitleCustom must be called before the tap to give the dialog a title.
 */
package com.jallalor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * A Spinner whose tap opens a dialog with a search box above the adapter's items instead of the
 * drop-down. Tapping an item selects it in the spinner and closes the dialog.
 */
public class SearchableSpinner extends Spinner {

    private String title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title of the search dialog.
     */
    public void setTitleCustom(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        // With no adapter there is nothing to search, so the stock behaviour runs.
        if (getAdapter() == null) {
            return super.performClick();
        }
        // Items are matched back by their text, so a filtered row selects its own position.
        final ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < getAdapter().getCount(); i++) {
            // Items are turned into text with String.valueOf, so a null item becomes "null".
            names.add(String.valueOf(getAdapter().getItem(i)));
        }
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, new ArrayList<String>(names));

        final EditText searchInput = new EditText(getContext());
        searchInput.setSingleLine();
        searchInput.setHint("Search");
        ListView listView = new ListView(getContext());
        listView.setAdapter(listAdapter);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchInput);
        layout.addView(listView);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs asynchronously and keeps items whose lowercased text,
                // or any space-separated word of it, starts with the query. For example, "del"
                // keeps "Delhi" and "New Delhi" but not "Adelaide".
                listAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts rows of the filtered list, so the row's text is looked up in
                // names. indexOf returns the first match, so with "Ali" at positions 2 and 5,
                // tapping either one selects 2.
                setSelection(names.indexOf(listAdapter.getItem(position)));
                dialog.dismiss();
            }
        });
        // super.performClick is never called here, so the normal drop-down never opens.
        return true;
    }
}
