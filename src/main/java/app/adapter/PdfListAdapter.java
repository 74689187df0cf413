/*
 * Lists downloaded files by title, lets the user open a file in another app or delete it, and
 * filters the list by title through NameFilter. items is the list currently shown and allItems the
 * full list given to the constructor; the filter builds a new list from allItems and swaps it into
 * items. A row titled "No files downloaded yet" (any case) acts as a placeholder and hides both
 * icons. Deletion runs in steps: the row's close listener stores the chosen file in fileToDelete,
 * showDeleteDialog asks for confirmation, and onDeleteConfirmed deletes the file, prunes empty
 * folders and restarts the activity to reload the list.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import androidx.core.content.FileProvider;

import com.jallalor.R;

import java.io.File;
import java.util.ArrayList;

import app.model.PdfItem;

public class PdfListAdapter extends BaseAdapter {
    Context context;
    ArrayList<PdfItem> items;
    /**
     * This is the same list object as items, not a copy. Filtering replaces items but leaves
     * allItems as the source for every later query.
     */
    ArrayList<PdfItem> allItems;
    private String filePath;
    /**
     * These fields hold the file from the most recent delete click; onDeleteConfirmed deletes
     * whatever fileToDelete holds at the moment Yes is tapped.
     */
    private File fileToDelete;
    private Activity activity;
    private PdfListAdapter.NameFilter filter;
    public PdfListAdapter(Context context, ArrayList<PdfItem> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        allItems = items;
    }

    public Filter getFilter() {
        // The filter is created on first use and reused after that.
        if (filter == null) filter = new PdfListAdapter.NameFilter();
        return filter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    static class ViewHolder {
        TextView titleView;
        ImageView soundIcon;
        ImageView closeIcon;
    }

    @Override
    public PdfItem getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PdfListAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.already_pdf_download_row, null);

            holder = new PdfListAdapter.ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.lable);
            holder.soundIcon = (ImageView) convertView.findViewById(R.id.sound);
            holder.closeIcon = (ImageView) convertView.findViewById(R.id.close);
            RelativeLayout frame = (RelativeLayout) convertView.findViewById(R.id.rl_play_audio);

        } else {
            holder = (PdfListAdapter.ViewHolder) convertView.getTag();
        }
        convertView.setTag(holder);


        // A null title makes equalsIgnoreCase throw a NullPointerException, which is caught here;
        // the row then keeps the icon states and text from its last binding.
        try {

            if (items.get(position).getTitle().equalsIgnoreCase("No files downloaded yet")) {
                holder.soundIcon.setVisibility(View.INVISIBLE);
                holder.closeIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.soundIcon.setVisibility(View.VISIBLE);
                holder.closeIcon.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(items.get(position).getTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.soundIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // An empty path shows "No file found" instead of trying to open anything.
                if (!items.get(position).getPath().equals("")) {
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    File file = new File(items.get(position).getPath().toString());
                    // The extension is the text after the last dot, so "report.pdf" gives "pdf"
                    // and the MIME type "application/pdf". A name with no dot gives lastIndexOf
                    // -1, and the whole name becomes the extension.
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String mimeType = myMime.getMimeTypeFromExtension(ext);

                    try {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkURI = FileProvider.getUriForFile(
                                    activity,
                                    "com.jallalor.fileProvider", file);
                            i.setDataAndType(apkURI, mimeType);
                            activity.startActivity(i);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            activity.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "No file found", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The path is saved in fields before the dialog opens, because the dialog callback
                // runs later and has no access to position.
                filePath = items.get(position).getPath();
                fileToDelete = new File(filePath);
                showDeleteDialog();


            }
        });

        return convertView;
    }

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("www.pdfreader.example");
        builder.setMessage("Do you want to delete this pdf?");
        // Yes runs onDeleteConfirmed; No only closes the dialog.
        builder.setPositiveButton("Yes", this::onDeleteConfirmed);
        builder.setNegativeButton("No", PdfListAdapter::onDeleteCancelled);
        builder.show();
    }

    /** Deletes the chosen file, removes emptied folders and restarts the activity. */
    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        fileToDelete.delete();
        // After the file is deleted, empty direct subfolders of this folder are removed. Names
        // starting with "_" and the name "Miqaat" are kept. listFiles returns null when the folder
        // is missing, and the loop below then has nothing to visit.
        File publicDocumentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File folder = new File(publicDocumentsDir.getAbsolutePath() + "/JallaLor/_JallaLor_Pdf");
        File[] files = folder.listFiles();
        if (files == null) files = new File[0];
        ArrayList<String> list=new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                if(file.getName().startsWith("_")==false &&  !file.getName().equalsIgnoreCase("Miqaat"))
                {
                    System.out.println("file.getName()"+file.list().length);
                    int count = file.list().length;
                    list.add(String.valueOf(file.list().length));
                    // Only folders with no entries at all are deleted.
                    if (count == 0) {
                        boolean d = file.delete();
                        if (d) {
                            System.out.println("Deleted directory: " + file.getName());
                        } else {
                            System.out.println("Failed to delete directory: " + file.getName());
                        }
                    }
                }


            }
        }
        // Relaunching the activity's own intent and then finishing it rebuilds the screen from
        // storage, so the adapter's lists are never edited in place.
        activity.startActivity(activity.getIntent());
        dialog.cancel();
        activity.finish();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // The query is lowercased once and compared against lowercased titles, so "REPORT"
            // matches "Annual report".
            charSequence = charSequence.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (charSequence != null && charSequence.toString().length() > 0) {
                ArrayList<PdfItem> filteredItems = new ArrayList<PdfItem>();
                for (int i = 0, l = allItems.size(); i < l; i++) {
                    String country = allItems.get(i).getTitle();
                    // Appending "" turns a null title into the text "null", so toLowerCase can't
                    // throw; a query of "nul" would then match that item.
                    country = country + "";
                    if (country.toLowerCase().contains(charSequence))
                        filteredItems.add(allItems.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = allItems;
                    result.count = allItems.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence arg0, FilterResults arg1) {
            // This runs on the UI thread, where swapping items and calling notifyDataSetChanged
            // makes the list redraw with the filtered rows.
            items = (ArrayList<PdfItem>) arg1.values;
            notifyDataSetChanged();
        }
    }


}
