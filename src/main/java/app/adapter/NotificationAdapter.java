/*
 * A RecyclerView adapter that turns each NotificationItem into a card. onBindViewHolder sends
 * every field through showText or showLink, which hide a view whose value is null or blank; each
 * link's intent is built at bind time. join assembles the sender line from the sender name, date
 * and hijri date. Audio taps go through playAudio, which prefers a local copy found by file name
 * and otherwise passes the address itself to the player.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallalor.R;
import com.jallalor.activity.AndroidMediaPlayer;
import com.jallalor.activity.ImageShowActivity;
import com.jallalor.activity.NotificationDialogActivity;
import com.jallalor.activity.NotificationScreen;

import java.io.File;
import java.util.ArrayList;

import app.model.NotificationItem;

/**
 * The notifications of NotificationScreen. Each row shows the subject, the message, the attached
 * picture (full screen on tap), a play button for the attached audio, and the website, phone,
 * e-mail and social links that came with it; empty parts are hidden. A tap on the row opens it in
 * NotificationDialogActivity. The audio plays from JallaLor/_Notification when the screen has
 * downloaded it there, else from its address.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    /**
     * Used to start every screen a tap opens, while context is used to inflate rows and drive
     * Glide.
     */
    private NotificationScreen activity;
    private Context context;
    private ArrayList<NotificationItem> notifications;
    /**
     * The tab shown: 1 all notifications, 2 deeni, 3 promo. Only the all tab labels each row with
     * its category.
     */
    private int type;

    public NotificationAdapter(NotificationScreen activity, Context context, ArrayList<NotificationItem> notifications, int type) {
        this.activity = activity;
        this.context = context;
        this.notifications = notifications;
        this.type = type;
    }

    /**
     * An inner class tied to this adapter instance. All view lookups happen once here, when a row
     * is created.
     */
    class NotificationHolder extends RecyclerView.ViewHolder {
        TextView categoryText, subjectText, messageText, audioText, websiteText, contactOneText,
                contactTwoText, emailText, instagramText, youtubeText, senderText;
        ImageView pictureView;

        NotificationHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tv_noti_category);
            subjectText = itemView.findViewById(R.id.tv_noti_subject);
            messageText = itemView.findViewById(R.id.tv_noti_message);
            pictureView = itemView.findViewById(R.id.iv_noti_image);
            audioText = itemView.findViewById(R.id.tv_noti_audio);
            websiteText = itemView.findViewById(R.id.tv_noti_website);
            contactOneText = itemView.findViewById(R.id.tv_noti_contact_one);
            contactTwoText = itemView.findViewById(R.id.tv_noti_contact_two);
            emailText = itemView.findViewById(R.id.tv_noti_email);
            instagramText = itemView.findViewById(R.id.tv_noti_instagram);
            youtubeText = itemView.findViewById(R.id.tv_noti_youtube);
            senderText = itemView.findViewById(R.id.tv_noti_sender);
        }
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        final NotificationItem item = notifications.get(position);

        // The category label shows only on tab 1. Passing null makes showText hide it on the other
        // tabs.
        showText(holder.categoryText, type == 1 ? item.getCategory() : null);
        showText(holder.subjectText, item.getSubject());
        showText(holder.messageText, item.getMessage());
        // For example, sender "Admin", date "" and hijri "5 Rajab" give "Admin  5 Rajab". If all
        // three are blank, the line is hidden.
        showText(holder.senderText, join(item.getSenderName(), item.getDateTime(), item.getHijriDate()));

        // A null or whitespace-only address hides the picture, and no Glide load starts for it.
        if (isEmpty(item.getImage())) {
            holder.pictureView.setVisibility(View.GONE);
        } else {
            holder.pictureView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getImage()).into(holder.pictureView);
            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, ImageShowActivity.class).putExtra("url", item.getImage()));
                }
            });
        }

        // The audio address is resolved by playAudio only when tapped, so a download that finishes
        // after binding is still found.
        if (isEmpty(item.getAudio())) {
            holder.audioText.setVisibility(View.GONE);
        } else {
            holder.audioText.setVisibility(View.VISIBLE);
            holder.audioText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(item.getAudio());
                }
            });
        }

        // A row opens the notification's dialog with its contact, WhatsApp and website rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is sent under both "alert" and "notification_data", and
                // "comming_from" is always "server".
                activity.startActivity(new Intent(activity, NotificationDialogActivity.class)
                        .putExtra("alert", item.getMessage()).putExtra("header_text", item.getSubject())
                        .putExtra("comming_from", "server").putExtra("id", item.getNotificationId())
                        .putExtra("notification_data", item.getMessage()).putExtra("contactno1", item.getContactOne())
                        .putExtra("contactno2", item.getContactTwo()).putExtra("website", item.getWebsite()));
            }
        });

        // Prefixing "" turns a null website into the text "null", so Uri.parse gets a non-null
        // string. The link itself stays hidden in that case, because showText hides null values.
        showLink(holder.websiteText, item.getWebsite(), new Intent(Intent.ACTION_VIEW, Uri.parse("" + item.getWebsite())));
        showLink(holder.contactOneText, item.getContactOne(), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getContactOne())));
        showLink(holder.contactTwoText, item.getContactTwo(), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getContactTwo())));
        // The message/rfc822 type limits the targets to apps that accept mail, and the chooser
        // asks the user to pick one each time.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getEmailId()});
        showLink(holder.emailText, item.getEmailId(), Intent.createChooser(email, "Choose an Email client :"));
        showLink(holder.instagramText, item.getInstagram(), new Intent(Intent.ACTION_VIEW, Uri.parse("" + item.getInstagram())));
        showLink(holder.youtubeText, item.getYoutube(), new Intent(Intent.ACTION_VIEW, Uri.parse("" + item.getYoutube())));
    }

    private static boolean isEmpty(String value) {
        // Whitespace-only counts as empty, so "  " hides a field just as null does.
        return value == null || value.trim().length() == 0;
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!isEmpty(part)) {
                // Parts are separated by two spaces, and the first non-empty part gets none, so
                // skipped parts leave no extra gaps.
                text.append(text.length() == 0 ? "" : "  ").append(part);
            }
        }
        return text.toString();
    }

    private static void showText(TextView view, String value) {
        if (isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    /**
     * The listener is set whatever the value, after showText has decided visibility. The intent is
     * built by the caller at bind time.
     */
    private void showLink(TextView view, String value, final Intent intent) {
        showText(view, value);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The screen downloads attachments under their last path segment, so the same name is looked
     * up here.
     */
    private void playAudio(String url) {
        // The text after the last slash is the file name, so ".../audio/talk.mp3" gives
        // "talk.mp3". An address with no slash gives the whole string.
        String[] parts = url.split("[/]");
        File downloaded = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/JallaLor/_Notification", parts[parts.length - 1]);
        Intent intent = new Intent(activity, AndroidMediaPlayer.class);
        // The local file is used only if it exists at tap time. Otherwise the player gets the
        // remote address as its path.
        intent.putExtra("path", downloaded.exists() ? downloaded.getAbsolutePath() : url);
        intent.putExtra("resource", R.drawable.backgorund_notifi);
        activity.startActivity(intent);
    }
}
