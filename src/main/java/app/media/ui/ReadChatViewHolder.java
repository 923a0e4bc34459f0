/*
 * Draws one message row: a selection checkbox, a type icon chosen from marker characters in the
 * text, the text with those markers removed, a 12-hour time and a date header. The header reads
 * Yesterday, Today or the formatted date. It is hidden when the previous entry has the same date
 * part, so only the first row of each day shows it. Any exception inside bind is logged and leaves
 * the row only partly updated.
 */
package app.media.ui;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lorreTro.recoverimages.videos.R;

import app.listeners.DownloadClickListener;
import app.messages.ChatEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class ReadChatViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout checkBoxLayout;

    public final ImageView deletedIcon;
    public final TextView dateTopView;
    public final TextView messageView;
    public final TextView timeView;
    public final RelativeLayout rootLayout;

    public final ImageView typeIcon;
    public final ReadChatAdapter adapter;

    public ReadChatViewHolder(ReadChatAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        this.dateTopView = view.findViewById(R.id.txt_chat_date_top);
        this.messageView = view.findViewById(R.id.txt_messages_chat);
        this.timeView = view.findViewById(R.id.time_messages_chat);
        this.rootLayout = view.findViewById(R.id.cvRoot);
        this.typeIcon = view.findViewById(R.id.img_type);
        this.deletedIcon = view.findViewById(R.id.img_del_red);
        ImageView checkedMarker = view.findViewById(R.id.imgChecked);
        this.checkBoxLayout = view.findViewById(R.id.relImageCB);

        RelativeLayout imageContainer = view.findViewById(R.id.relImageView);

        // Mode 2 of DownloadClickListener; the unread list uses mode 1.
        view.setOnClickListener(new DownloadClickListener(this, adapter, view, 2));

        // Mode 1 sends the long press to the adapter's loader.
        view.setOnLongClickListener(new ItemLongClickHandler(this, 1));
    }

    public final void bind(ChatEntry entry, int position, ChatEntry previousEntry) {
        // Nothing is drawn when previousEntry is null, which leaves the recycled row's earlier
        // content in place.
        if (previousEntry != null) {
            try {
                if (this.checkBoxLayout != null && this.rootLayout != null) {
                    // Rows whose entry is contained in the adapter's messages list show the
                    // checkbox.
                    if (this.adapter.messages.contains(entry)) {
                        this.rootLayout.setBackgroundResource(R.drawable.bubble_chat_drawable);
                        this.checkBoxLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.rootLayout.setBackgroundResource(R.drawable.bubble_chat_drawable);
                        this.checkBoxLayout.setVisibility(View.GONE);
                    }
                }
                String messageText = entry.messageText;
                if (messageText != null) {
                    Log.d("lolo", "bindTo: " + messageText);
                    if (this.typeIcon != null) {
                        // Markers are checked in this order and the first match picks the icon.
                        // Text with none of them gets mesge_icon.
                        if (messageText.contains("\ud83d\udccc")) {
                            Glide.with(this.adapter.context).load(R.drawable.loc_img).into(this.typeIcon);
                        } else if (messageText.contains("\ud83c\udfa4")) {
                            Glide.with(this.adapter.context).load(R.drawable.voice_cv_gray_img).into(this.typeIcon);
                        } else if (messageText.contains("\ud83d\udcf7")) {
                            Glide.with(this.adapter.context).load(R.drawable.img_icon).into(this.typeIcon);
                        } else if (messageText.contains("\ud83c\udfa5")) {
                            Glide.with(this.adapter.context).load(R.drawable.video_icon).into(this.typeIcon);
                        } else if (messageText.contains("\ud83c\udfb5")) {
                            Glide.with(this.adapter.context).load(R.drawable.audio_img).into(this.typeIcon);
                        } else
                            Glide.with(this.adapter.context).load(R.drawable.mesge_icon).into(this.typeIcon);
                    }

                    String deletedMessageText = "This message was deleted";
                    // Deleted styling applies only to this exact text and only on API 23 or later.
                    // Older devices draw it as a normal message.
                    if (messageText.equals(deletedMessageText) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.messageView.setTextColor(ContextCompat.getColor(this.adapter.context, R.color.deleted_red));
                        this.deletedIcon.setVisibility(View.VISIBLE);
                        this.typeIcon.setVisibility(View.GONE);
                    } else {
                        this.messageView.setTextColor(ContextCompat.getColor(this.adapter.context, R.color.black));
                        this.deletedIcon.setVisibility(View.GONE);
                        this.typeIcon.setVisibility(View.VISIBLE);
                    }

                    // All five markers are removed from the displayed text, including any that did
                    // not decide the icon.
                    messageText = messageText.replace("\ud83c\udfb5", "")
                            .replace("\ud83c\udfa4", "")
                            .replace("\ud83c\udfa5", "")
                            .replace("\ud83d\udccc", "")
                            .replace("\ud83d\udcf7", "");

                    if (messageText != null) {
                        this.messageView.setText(messageText);
                    }
                }

                // The stored form is a date part, a comma and a time part, as the pattern below
                // shows. With exactly one comma, the time part goes to formatTime; otherwise the
                // whole string does.
                String[] timestamp = entry.dateTime.split(",");
                String time = entry.dateTime;
                if (timestamp.length == 2) {
                    time = timestamp[1];
                }
                this.timeView.setText(formatTime(time));
                Date messageDate = null;
                try {
                    // On a parse failure, messageDate stays null and is passed to DateTime as it
                    // is.
                    messageDate = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(entry.dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateTime now = new DateTime(messageDate);
                // Both sides are cut to the start of their day in the default time zone, so a
                // message from any time yesterday matches.
                if (now.withTimeAtStartOfDay().isEqual(new DateTime().withTimeAtStartOfDay().minusDays(1))) {
                    this.dateTopView.setText("Yesterday");
                } else if (new LocalDate().equals(new LocalDate(now))) {
                    this.dateTopView.setText("Today");
                } else {
                    try {
                        // formatDate turns the yyyy MM dd date part into dd MMM yyyy. It returns
                        // null when that part does not parse.
                        this.dateTopView.setText(formatDate(timestamp[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (position > 0) {
                    try {
                        // Only the date part before the comma is compared, so consecutive messages
                        // from the same day share one header.
                        if (entry.dateTime.split(",")[0].equals(previousEntry.dateTime.split(",")[0])) {
                            this.dateTopView.setVisibility(View.GONE);
                        } else {
                            this.dateTopView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The first row always shows its header.
                    this.dateTopView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null if str does not match yyyy MM dd. The month abbreviation follows the default
     * locale.
     */
    public static String formatDate(String str) {
        String date1 = null;
        SimpleDateFormat spf = new SimpleDateFormat("yyyy MM dd");
        SimpleDateFormat spf2 = new SimpleDateFormat("dd MMM yyyy");
        try {
            date1 = spf2.format(spf.parse(str));
        } catch (ParseException e) {
            Log.d("parseDateToddMMyyyy", "parseDateToddMMyyyy:   " + e);
            e.printStackTrace();
        }
        return date1;
    }
    /**
     * Converts 24-hour to 12-hour. In an English locale " 21:05:00" gives "9:05 PM", and "12:30"
     * gives "12:30 PM".
     * Returns null when the input does not parse.
     */
    public static String formatTime(String str) {
        Date time = null;
        // H accepts one or two hour digits, and parse(String) stops after the minutes, so trailing
        // seconds are ignored.
        SimpleDateFormat f24Hours = new SimpleDateFormat("H:mm");
        try {
            time = f24Hours.parse(str);
        } catch (ParseException e) {
            Log.d("ParseException", "getTime_con:   " + e.getMessage());
            e.printStackTrace();
        }
        if (time == null) {
            return null;
        }
        return new SimpleDateFormat("h:mm a").format(time);
    }
}
