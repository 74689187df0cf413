package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.jallalor.R;

import java.util.ArrayList;

import app.model.BannerItem;

/**
 * Pages of server banners for a LoopingViewPager. Each page shows the banner picture, with the
 * placeholder until it has loaded; a tap opens the banner's link and, when a callback was given,
 * hands it the link too.
 */
public class BannerPagerAdapter extends LoopingPagerAdapter<BannerItem> {

    /** Told of the link of each banner the user taps. */
    public interface ProgressCallback {
        void onItemSelected(String url);
    }

    private final Drawable placeholder;
    private final ProgressCallback callback;

    public BannerPagerAdapter(Context context, ArrayList<BannerItem> banners, boolean isInfinite, Drawable placeholder) {
        this(context, banners, isInfinite, placeholder, null);
    }

    public BannerPagerAdapter(Context context, ArrayList<BannerItem> banners, boolean isInfinite, Drawable placeholder,
                              ProgressCallback callback) {
        super(context, banners, isInfinite);
        this.placeholder = placeholder;
        this.callback = callback;
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.flipper_change, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        BannerItem banner = itemList.get(listPosition);
        ImageView bannerImage = convertView.findViewById(R.id.im_banner_image);
        Glide.with(context).load(banner.getImage()).placeholder(placeholder).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = banner.getLink();
                // An empty link leaves the banner inert.
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (callback != null) {
                    callback.onItemSelected(link);
                }
            }
        });
    }
}
