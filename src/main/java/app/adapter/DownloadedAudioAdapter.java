/*
 * Lists downloaded audio entries, each with a title, a play icon and a delete icon, and filters
 * them by title. items is the list currently shown and originalItems is the full list; both start
 * as the same list. AudioFilter replaces items with a new list of matches, or with originalItems
 * again. Tapping play opens the media player on the entry's path. Tapping delete stores the
 * entry's file in fileToDelete and calls confirmDelete, whose Yes button deletes the file, removes
 * subfolders left empty in the app's Downloads folder and relaunches the activity.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;
import com.jallalor.activity.AndroidMediaPlayer;

import java.io.File;
import java.util.ArrayList;

import app.model.DownloadItem;

public class DownloadedAudioAdapter extends BaseAdapter {
	Context context;
	ArrayList<DownloadItem> items;
	/**
	 * Never replaced, so every filter pass searches the full list.
	 */
	ArrayList<DownloadItem> originalItems;
	private Activity activity;
	private AudioFilter filter;
	private String filePath;
	/**
	 * Set by the delete icon just before confirmDelete runs; the dialog's Yes handler reads it.
	 */
	private File fileToDelete;

	public DownloadedAudioAdapter(Context context, ArrayList<DownloadItem> newItems, Activity activity) {
		this.context = context;
		this.items = newItems;
		this.activity = activity;
		this.originalItems = newItems;

	}

	/**
	 * Created on first use and then reused, so all filtering goes through one AudioFilter.
	 */
	public Filter getFilter() {
		if (filter == null)
			filter = new AudioFilter();
		return filter;
	}

	private class AudioFilter extends Filter {

		/**
		 * Matching is a case-insensitive substring test on the title: "Ab" becomes "ab" and
		 * matches "xABy". A null title turns into "null" through the appended "", so the text
		 * "nul" matches it. An empty constraint returns the full originalItems list.
		 */
		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<DownloadItem> filteredItems = new ArrayList<DownloadItem>();

				for (int i = 0, l = originalItems.size(); i < l; i++) {
					String country = originalItems.get(i).getTitle() + "";
					if (country.toLowerCase().contains(constraint))
						filteredItems.add(originalItems.get(i));
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				synchronized (this) {
					result.values = originalItems;
					result.count = originalItems.size();
				}
			}
			return result;
		}

		/**
		 * Runs on the UI thread after performFiltering, swapping in the resulting list and
		 * redrawing.
		 */
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			items = (ArrayList<DownloadItem>) results.values;
			notifyDataSetChanged();
		}

	}

	@Override
	public DownloadItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class AudioViewHolder {
		TextView label;
		ImageView soundIcon;
		ImageView closeIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AudioViewHolder holder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.already_download_row, null);
			holder = new AudioViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.lable);
			holder.soundIcon = (ImageView) convertView.findViewById(R.id.sound);
			holder.closeIcon = (ImageView) convertView.findViewById(R.id.close);

			RelativeLayout rl_play_audio = (RelativeLayout)convertView.findViewById(R.id.rl_play_audio);

		} else {
			holder = (AudioViewHolder) convertView.getTag();

		}
		// Saving the tag after both branches keeps a new row's holder attached for later
		// recycling.
		convertView.setTag(holder);

		try {
			// The placeholder title "No files downloaded yet", in any letter case, hides both
			// icons so the row shows only text.
			if ((items.get(position).getTitle() + "").equalsIgnoreCase("No files downloaded yet")) {
				holder.soundIcon.setVisibility(View.INVISIBLE);
				holder.closeIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.soundIcon.setVisibility(View.VISIBLE);
				holder.closeIcon.setVisibility(View.VISIBLE);
			}
			holder.label.setText(items.get(position).getTitle() + "");
		} catch (Exception e) {
			// Any exception while binding is printed, and the row keeps the icons and label it
			// showed before.
			e.printStackTrace();
		}
		holder.soundIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty path shows a toast instead of opening the player; otherwise the path is
				// passed as the "path" extra.
				if (!items.get(position).getPath().equals("")) {
					Intent k = new Intent(context, AndroidMediaPlayer.class);
					k.putExtra("path", items.get(position).getPath());
					activity.startActivity(k);
					MimeTypeMap.getSingleton();
				} else {
					Toast.makeText(context, "No file found to play", Toast.LENGTH_LONG).show();
				}

			}
		});
		holder.closeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position indexes items, so after filtering it refers to the filtered list, which
				// matches what the row shows.
				filePath = items.get(position).getPath();

				fileToDelete = new File(filePath);

				confirmDelete();

			}
		});
		return convertView;
	}

	/**
	 * fileToDelete must already be set, which the delete icon does right before calling this.
	 */
	public void confirmDelete() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle("www.app.example");
		alertDialogBuilder.setMessage("Do you want to delete this audio?");
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				boolean deleted = fileToDelete.delete();
				// Only direct subfolders of the app's Downloads subfolder are checked. Folders
				// whose names start with "_", and the one excluded by name, are kept even when
				// empty. A missing folder makes listFiles return null, which becomes an empty
				// array, so the loop is skipped.
				File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File file = new File(downloadsFolder.getAbsolutePath() + "/JallaLor");
				File[] allFiles = file.listFiles();
				if (allFiles == null) {
					allFiles = new File[0];
				}

				ArrayList<String> arrayFiles = new ArrayList<String>();
				int total = 0;
				// remove sub-folders left empty by the deletion
				for (File child : allFiles) {
					if (child.isDirectory() && !child.getName().startsWith("_")
							&& !child.getName().equalsIgnoreCase("Miqaat")) {
						System.out.println("file.getName()" + child.list().length);
						total = child.list().length;
						arrayFiles.add(String.valueOf(child.list().length));
						// A folder is removed only when it has no entries left.
						if (total == 0) {
							if (child.delete()) {
								System.out.println("Deleted directory: " + child.getName());
							} else {
								System.out.println("Failed to delete directory: " + child.getName());
							}
						}
					}

				}

				// Relaunches the current activity with its own intent and finishes this instance,
				// so the screen is built again rather than the adapter being edited in place.
				activity.startActivity(activity.getIntent());
				dialog.cancel();
				activity.finish();
			}
		});
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Choosing No only closes the dialog and leaves the file untouched.
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
