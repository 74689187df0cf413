/*
 * Backs a list of PDF rows for a MonthlyDuaActivity: each row shows a PdfItem's title, and tapping
 * its download box checks storage permission through the activity and, if granted and the URL is
 * non-null, calls openOrDownloadPdf with that URL.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.activity.MonthlyDuaActivity;

import java.util.List;

import app.model.PdfItem;

public class PdfListAdapter2 extends BaseAdapter{

	LayoutInflater inflater;
 	public Context context;
	private List<PdfItem> pdfs;
	MonthlyDuaActivity activity;

	/**
	 * The context must be a MonthlyDuaActivity, because the cast below throws ClassCastException
	 * otherwise.
	 */
	public PdfListAdapter2(Context context, List<PdfItem> pdfs) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.pdfs = pdfs;
		activity = (MonthlyDuaActivity) context;



	}

	@Override
	public int getCount() {	return pdfs.size(); }

	@Override
	public Object getItem(int i) { return pdfs.get(i);	}

	@Override
	public long getItemId(int i) { return 0; }

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		PdfRowHolder holder;
		if (view == null) {
			holder = new PdfRowHolder();
			view = inflater.inflate(R.layout.list_item_pdf, null);
			view.setTag(holder);
		} else {
			holder = (PdfRowHolder) view.getTag();
		}

		// Views are looked up on every bind, so the holder only saves the object allocation, not
		// the lookups.
		holder.titleText = view.findViewById(R.id.text_pdf_title);
		holder.downloadBox = view.findViewById(R.id.linear_pdf_download);

		holder.titleText.setText(pdfs.get(position).getTitle());

		// The listener is set anew on each bind, so a recycled row acts on its current position.
		holder.downloadBox.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				// When permission is missing, or the item's URL is null, the tap does nothing.
				if (activity.checkStoragePermission()) {
					if (pdfs.get(position).getPdfUrl() == null)
						return;
					else
						activity.openOrDownloadPdf(pdfs.get(position).getPdfUrl());
				}
			}
		});

		return view;
	}

	private class PdfRowHolder {
		TextView titleText;
		LinearLayout downloadBox;
	}

}
