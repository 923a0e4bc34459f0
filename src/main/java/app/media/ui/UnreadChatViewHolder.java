/*
 * Fills one chat-list row from a ChatEntry: a profile picture decoded from the entry's byte
 * string, the name, the last message, a formatted send time, an unread badge and a pack-type icon.
 */
package app.media.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lorreTro.recoverimages.videos.R;

import app.listeners.DownloadClickListener;
import app.messages.ChatEntry;
import app.time.DateLabelFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class UnreadChatViewHolder extends RecyclerView.ViewHolder {

    public final UnreadChatAdapter adapter;

    public final ImageView packTypeImage;

    public final ImageView profileImage;

    public final TextView nameView;

    public final TextView bodyView;

    public final TextView messageCountView;
    public final TextView timeView;

    public final void bindMessage(ChatEntry chatEntry) {
        // The layout's picture, for a chat without one or whose picture does not decode.
        this.profileImage.setImageResource(R.drawable.whats_img);
        // A decoded bitmap replaces the default picture; a null result keeps it.
        if (chatEntry.byteString != null) {
            Bitmap bitmap = app.util.UiUtils.decodeBitmap(chatEntry.byteString);
            Log.d("n8.k", "onBindViewHolderImage: " + bitmap);
            if (bitmap != null) {
                this.profileImage.setImageBitmap(bitmap);
            }
        }
        // Everything from the first " (" onward is cut, so "Team (4)" shows as "Team". A title
        // without it is shown whole.
        this.nameView.setText(chatEntry.titleText.split(" \\(")[0]);

        this.bodyView.setText(chatEntry.messageText);

        DateLabelFormatter sentTime = new DateLabelFormatter();
        Date sentDate = null;

        // A null or empty date skips parsing, and a parse failure is logged. In both cases
        // sentDate stays null when passed to format.
        if (chatEntry.dateTime != null && !chatEntry.dateTime.equals("")) {
            try {
                // The pattern matches the same date-comma-time form that ReadChatViewHolder
                // parses.
                sentDate = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(chatEntry.dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        this.timeView.setText(sentTime.format(sentDate));
        // The badge shows only for a positive count; zero or a negative count hides it.
        if (chatEntry.unreadCount > 0) {
            this.messageCountView.setVisibility(View.VISIBLE);
            this.messageCountView.setText(String.valueOf(chatEntry.unreadCount));
        } else {
            this.messageCountView.setVisibility(View.GONE);
        }

        // Pack type 1 loads its icon through Glide; other values do not set packTypeImage.
        if (chatEntry.packType == 1) {
            Glide.with(adapter.context)
                    .load(R.drawable.whats_img)
                    .into(this.packTypeImage);
        }
    }

    public UnreadChatViewHolder(UnreadChatAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        this.profileImage = view.findViewById(R.id.profImage);
        this.nameView = view.findViewById(R.id.mytitle);
        this.bodyView = view.findViewById(R.id.mybody);
        this.timeView = view.findViewById(R.id.dtime);
        this.messageCountView = view.findViewById(R.id.txtmsgCounts);
        this.packTypeImage = view.findViewById(R.id.img_packTypes);

        // Mode 1 of DownloadClickListener. The long press uses mode 0, which reports to the
        // adapter's reader.
        view.setOnClickListener(new DownloadClickListener(this, adapter, view, 1));
        view.setOnLongClickListener(new ItemLongClickHandler(this, 0));
    }
}
