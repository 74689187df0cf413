/*
 * Shows a list of link categories fetched from the server, with each category expanding to its
 * links, plus header buttons for contact, back and home. onCreate binds the views, wires the
 * listeners and sets the font, then calls loadLinks only when a network connection is detected.
 * loadLinks sends the token-bearing request and, on a successful reply, turns the JSON into
 * GroupItem and ChildItem lists that back the SectionedListAdapter. The categories field built
 * there is the same list the child-click listener reads, so a tapped child maps straight to its
 * link.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.SectionedListAdapter;

import app.config.ActivityConfigurator;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ChildItem;
import app.model.GroupItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hijri.ApiParams;
import app.hijri.FontLoader;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;

import app.api.ApiClient;
import app.api.ApiService;

public class ImportantLinksActivity extends SideBarActivity{

    /**
     * Filled by bindViews; every later method assumes these are non-null, so bindViews must run
     * after setContentView and before setListeners or applyFont.
     */
    private TextView importantLinkText,headerText;
    private ImageButton homeButton, backButton, contactUsButton;

    /**
     * Stays null until the first successful response, and is replaced as a whole on each reload.
     */
    private ArrayList<GroupItem> categories;
    private ExpandableListView linksList;
    private SectionedListAdapter adapter;
    private LinearLayout loadingLayout;
    private LinearLayout importantLayout;
    private NetworkChecker networkChecker;


    /**
     * Read in onCreate to place the group indicator near the right edge.
     */
    private int screenWidth;
    private DisplayMetrics displayMetrics;

    /**         Bind view componants to its java code onces activity launches reqired by setcontentview*/
    private void bindViews() {
        // Created here because onCreate checks connectivity through it right after the bind and
        // listener steps.
        networkChecker = new NetworkChecker();

        headerText = (TextView) findViewById(R.id.header_text);
        linksList = (ExpandableListView) findViewById(R.id.expListView);
        contactUsButton =  (ImageButton) findViewById(R.id.contect_us);
        backButton = (ImageButton) findViewById(R.id.miqaat_back);
        homeButton = (ImageButton) findViewById(R.id.miqaat_home);
        importantLinkText = (TextView) findViewById(R.id.tv_important_link);
        loadingLayout = (LinearLayout) findViewById( R.id.tranceperent_layout );
        importantLayout = (LinearLayout) findViewById(R.id.ll_important);
    }
    private void setListeners() {

        // Tapping the header opens a fixed web address in whatever app handles the VIEW action.
        headerText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("http://www.dailyportal.example"));
                startActivity(viewIntent);

            }
        } );

        linksList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {


            }
        });

        linksList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // The group and child positions index directly into categories, which is the same list
        // given to the adapter, so they stay aligned.
        linksList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // optString stores an empty string when a link entry has no "link" field, so the
                // empty check skips entries that have nothing to open.
                if(categories.get( groupPosition ).getLinks().get( childPosition ).getLink() != null &&
                        !TextUtils.isEmpty(  categories.get( groupPosition ).getLinks().get( childPosition ).getLink().toString() ) ) {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(categories.get( groupPosition ).getLinks().get( childPosition ).getLink() ));
                    startActivity(viewIntent);
                }
                // Returning false means this listener does not consume the click.
                return false;
            }
        });


        contactUsButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent verseIntent = new Intent( ImportantLinksActivity.this, ContectUsActivity.class );
                startActivity( verseIntent );
                // Finishing here means going back from the contact screen skips this screen.
                finish();
            }
        } );

        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        } );
        homeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );
        importantLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        } );


    }



    /**               set different font style of textviews       */
    private Typeface typeface;
    private void applyFont() {
        typeface = FontLoader.loadLight(getApplicationContext());
        importantLinkText.setTypeface(typeface);
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 50 dp at density
     * 2.0 gives 100.5, which becomes 100 px.
     */
    public int dpToPx(float dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // The layout must be set before bindViews, because findViewById returns views only from
        // the content view.
        setContentView( R.layout.activity_important_links );
        ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
        setupMenuListeners();
        initBanner();
        bindViews();
        setListeners();
        applyFont();


        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        screenWidth = displayMetrics.widthPixels;

        // Puts the expand indicator between 50 dp and 35 dp in from the right edge; at 1080 px
        // wide and density 3.0 that is 930 to 975 px.
        linksList.setIndicatorBounds(screenWidth - dpToPx( 50 ), screenWidth - dpToPx( 35 ));


        if(networkChecker.isConnected( getApplicationContext() ) ) {
            loadLinks();
        }else{
            Toast.makeText( getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT ).show();
        }

    }


    public void loadLinks() {

        // Every callback path hides this overlay again, whether the call fails, the server returns
        // an error code or the reply is handled.
        loadingLayout.setVisibility( View.VISIBLE );
        ApiService apiService = ApiClient.create().create(ApiService.class );
        Call<String> userRegisterCall = apiService.getImportantLinks(ApiParams.getToken( ImportantLinksActivity.this ));
         userRegisterCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure( Call<String> call, Throwable t) {
                MessageUtil.showFailure( getApplicationContext(),"" );
                loadingLayout.setVisibility( View.GONE );


            }
            @Override
            public void onResponse( Call<String> call, Response<String> response) {

                if(response.isSuccessful())
                {
                    // Hidden before parsing, so the overlay is already gone if parsing throws and
                    // the catch only logs.
                    loadingLayout.setVisibility( View.GONE );
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObj = new JSONObject(response.body());
                            // A false or missing status shows the server's "message" text instead
                            // of building the list.
                            if (jsonObj.optBoolean("status")) {

                                JSONArray categoriesArray = jsonObj.getJSONArray("categories");
                                categories = new ArrayList<>();
                                for (int i = 0; i < categoriesArray.length(); i++) {
                                    JSONObject categoryObj = categoriesArray.getJSONObject(i);
                                    GroupItem category = new GroupItem();
                                    category.setTitle(categoryObj.optString("title"));

                                    // optJSONArray gives null for a category without "links", and
                                    // the loop condition then yields an empty child list rather
                                    // than failing.
                                    JSONArray linksArray = categoryObj.optJSONArray("links");
                                    ArrayList<ChildItem> links = new ArrayList<>();
                                    for (int j = 0; linksArray != null && j < linksArray.length(); j++) {
                                        JSONObject linkObj = linksArray.getJSONObject(j);
                                        ChildItem link = new ChildItem();
                                        link.setTitle(linkObj.optString("title"));
                                        // A missing id becomes 0, and a missing title or link
                                        // becomes an empty string.
                                        link.setId(linkObj.optInt("id"));
                                        link.setLink(linkObj.optString("link"));
                                        links.add(link);
                                    }

                                    category.setLinks(links);
                                    categories.add(category);

                                    // Sorted after each addition, so the list is in
                                    // GroupItem.COMPARATOR order by the time the loop ends.
                                    Collections.sort(categories, GroupItem.COMPARATOR);


                                }

                                // A new adapter is attached each time, so a repeated load fully
                                // replaces what is shown.
                                adapter = new SectionedListAdapter(ImportantLinksActivity.this, categories);
                                linksList.setAdapter(adapter);
                            } else {
                                Toast.makeText(ImportantLinksActivity.this, jsonObj.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MessageUtil.showError(getApplicationContext(), "");
                        }
                    } catch ( Exception e) {

                        e.printStackTrace();

                    }

                } else{
                    MessageUtil.showError( getApplicationContext(),"" );
                    loadingLayout.setVisibility( View.GONE );
                }

            }
        });
    }

}
