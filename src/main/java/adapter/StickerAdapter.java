/*
 * A RecyclerView adapter over a list of sticker items. Each row inflates the layout resource given
 * to the constructor, and binding hands that row's item image to Glide for the row's image view.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallalor.R;

import java.util.List;

import stickermodel.SubCategoryItem;

/**
 * Shows stickers, each in the given item layout, its picture loaded into the layout's
 * iv_sticker.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up on the next bind, and
     * getItemCount reads the list's size on each call.
     */
    private final List<SubCategoryItem> stickers;
    private final int layoutRes;
    private final Activity activity;

    public StickerAdapter(List<SubCategoryItem> stickers, int layoutRes, Activity activity) {
        this.stickers = stickers;
        this.layoutRes = layoutRes;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide is tied to the activity, so loads follow its lifecycle. A recycled row gets the
        // new position's image requested into the same view.
        Glide.with(activity).load(stickers.get(position).getImage()).into(holder.stickerImage);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView stickerImage;

        ViewHolder(View view) {
            super(view);
            // Looked up once per inflated view and kept here, so binding does no view search.
            stickerImage = view.findViewById(R.id.iv_sticker);
        }
    }
}
