/*
 * Shows search results, each a map of text fields, as rows in which every field's line is hidden
 * when its value is empty. Typefaces are loaded once in the constructor and set when a row is
 * inflated. Tapping the mobile number or the first telephone number opens the dialer with that
 * number. Tapping the email opens an app chooser to compose a message to it. The listeners read
 * the number or address back from the row's text at tap time, so they act on whatever the row
 * shows when tapped.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Each map must hold title, contact_name, mobile_number, telephone_number1, address and email
	 * with non-null values, because equals is called on them directly; only city and country may
	 * be missing.
	 */
	public ArrayList<HashMap<String, String>> items;
	/**
	 * Holds only the most recently bound map.
	 */
	HashMap<String, String> item;
	Typeface lightTypeface, thinTypeface;
	LayoutInflater inflater;
	Context context;
	private Activity activity;

	public SearchResultAdapter(Context context, ArrayList<HashMap<String, String>> items, Activity activity) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.activity = activity;
		thinTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
		lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class SearchViewHolder {
		TextView titleText, cityCountryText, emailText, mobileText, addressText, contactNameText,
				nameText;
		LinearLayout nameLayout, cityCountryLayout, emailLayout, contactPersonLayout, addressLayout,
				personNameLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder = null;
		// Views are looked up and given their typefaces once per inflated row; recycled rows reuse
		// the holder from their tag.
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.vepaar_search_result_row, null);
			holder = new SearchViewHolder();

			holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);
			holder.cityCountryLayout = (LinearLayout) convertView.findViewById(R.id.ll_city_country);
			holder.emailLayout = (LinearLayout) convertView.findViewById(R.id.ll_emial);
			holder.contactPersonLayout = (LinearLayout) convertView.findViewById(R.id.ll_contect_person);
			holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.ll_address);
			holder.personNameLayout = (LinearLayout) convertView.findViewById(R.id.ll_person_name);

			holder.nameText = (TextView) convertView.findViewById(R.id.b_name);
			holder.cityCountryText = (TextView) convertView.findViewById(R.id.b_city_country);
			holder.emailText = (TextView) convertView.findViewById(R.id.b_emial);
			holder.mobileText = (TextView) convertView.findViewById(R.id.b_contect_person);
			holder.addressText = (TextView) convertView.findViewById(R.id.b_address);
			// titleText is bound to the a_contect_person view and is shown or hidden itself rather
			// than through a layout.
			holder.titleText = (TextView) convertView.findViewById(R.id.a_contect_person);
			holder.contactNameText = (TextView) convertView.findViewById(R.id.b_person_name);

			holder.titleText.setTypeface(thinTypeface);
			holder.nameText.setTypeface(lightTypeface);
			holder.cityCountryText.setTypeface(lightTypeface);
			holder.emailText.setTypeface(lightTypeface);
			holder.mobileText.setTypeface(lightTypeface);
			holder.mobileText.setTypeface(lightTypeface);
			holder.contactNameText.setTypeface(lightTypeface);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		final SearchViewHolder finalHolder = holder;
		convertView.setTag(holder);
		item = new HashMap<>();
		item = items.get(position);

		// A field counts as empty when it is "" or the literal text "null"; a city left out of the
		// item (the search screen drops a missing one) reads as "null".
		if (item.get("title").equals("null") || item.get("title").equals("")) {
			holder.titleText.setVisibility(View.GONE);
		} else {
			holder.titleText.setVisibility(View.VISIBLE);
		}
		if (String.valueOf(item.get("city")).equals("null") || item.get("city").equals("")) {
			holder.cityCountryLayout.setVisibility(View.GONE);
		} else {
			holder.cityCountryLayout.setVisibility(View.VISIBLE);
		}
		if (item.get("contact_name").equals("null") || item.get("contact_name").equals("")) {
			holder.personNameLayout.setVisibility(View.GONE);
		} else {
			holder.personNameLayout.setVisibility(View.VISIBLE);
		}
		if (item.get("mobile_number").equals("null") || item.get("mobile_number").equals("")) {
			holder.contactPersonLayout.setVisibility(View.GONE);
		} else {
			holder.contactPersonLayout.setVisibility(View.VISIBLE);
		}
		// telephone_number1 controls nameLayout and is shown in nameText, while mobile_number
		// controls contactPersonLayout and is shown in mobileText. Every field sets its visibility
		// in both branches, so a recycled row never keeps a line hidden from its previous item.
		if (item.get("telephone_number1").equals("null") || item.get("telephone_number1").equals("")) {
			holder.nameLayout.setVisibility(View.GONE);
		} else {
			holder.nameLayout.setVisibility(View.VISIBLE);
		}
		if (item.get("address").equals("null") || item.get("address").equals("")) {
			holder.addressLayout.setVisibility(View.GONE);
		} else {
			holder.addressLayout.setVisibility(View.VISIBLE);
		}
		if (item.get("email").equals("null") || item.get("email").equals("")) {
			holder.emailLayout.setVisibility(View.GONE);
		} else {
			holder.emailLayout.setVisibility(View.VISIBLE);
		}
		holder.titleText.setText(item.get("title"));
		// Country is not checked: a missing country reads "null", so city "Lyon" with no country
		// shows "Lyon,null".
		holder.cityCountryText.setText(String.valueOf(item.get("city")) + "," + String.valueOf(item.get("country")));
		holder.contactNameText.setText(item.get("contact_name"));
		holder.mobileText.setText(item.get("mobile_number"));
		holder.emailText.setText(item.get("email"));
		holder.nameText.setText(item.get("telephone_number1"));
		holder.addressText.setText(item.get("address"));

		// Uses finalHolder because holder is reassigned and cannot be captured; a number that is
		// blank after trimming does nothing.
		finalHolder.mobileText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalHolder.mobileText.getText().toString().trim().length() > 0) {
					try {
						// ACTION_DIAL fills in the dialer without placing the call, with "tel:"
						// plus the trimmed number as its URI. Any failure to start it, such as no
						// app handling the intent, is printed.
						Intent dialintent = new Intent(android.content.Intent.ACTION_DIAL);
						dialintent.setData(Uri.parse("tel:" + finalHolder.mobileText.getText().toString().trim()));
						activity.startActivity(dialintent);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});

		// Same dial behavior as the mobile number, using the first telephone number shown in
		// nameText.
		holder.nameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalHolder.nameText.getText().toString().trim().length() > 0) {
					try {
						Intent dialintent = new Intent(android.content.Intent.ACTION_DIAL);
						dialintent.setData(Uri.parse("tel:" + finalHolder.nameText.getText().toString().trim()));
						activity.startActivity(dialintent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		holder.emailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalHolder.emailText.getText().toString().trim().length() > 0) {
					// The trimmed address is the only recipient, with an empty subject and body;
					// the message/rfc822 type asks for apps that handle email messages.
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { finalHolder.emailText
							.getText().toString().trim() });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

					emailIntent.setType("message/rfc822");

					activity.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
				}
			}
		});
		return convertView;
	}

}
