/*
 * Background job that scans stored chat messages page by page and removes any whose timestamp is
 * older than now minus a stored number of days. doInBackground pulls pages through
 * MessageViewModel.loadMessages and deletes through the shared MultiRoleHolder.messageDao. It
 * hands its start timestamp to onPostExecute, which logs it.
 */
package app.message;

import android.os.AsyncTask;
import android.util.Log;

import app.messages.ChatEntry;
import app.util.MultiRoleHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

public final class DeleteOldMessagesTask extends AsyncTask<MessageViewModel, Integer, String> {
    // Pages through the stored messages 100 at a time and deletes those older than the configured number of days.
    @Override
    public final String doInBackground(MessageViewModel... model) {
        DateTime currentTime = DateTime.now();
        // This start-time string is the result whether the pass finishes or stops on an exception.
        String toOutput=currentTime.toString();

        MessageViewModel mViewModel = model[0];
        int offset = 0;
        try {
            ArrayList<ChatEntry> historyEntries;

            // A page shorter than 100 rows ends the loop, while a full page always triggers
            // another fetch, which may come back empty.
            do {
                historyEntries = mViewModel.loadMessages(offset);
                // Example: a full page with 3 deletions moves offset from 0 to 100, then back down
                // to 97.
                offset = offset + 100;

                for (ChatEntry entry : historyEntries) {

                    if (entry.dateTime != null) {
                        // Entries without a timestamp are kept; a string that does not match this
                        // pattern throws, and the catch below ends the whole pass.
                        Date dateTime = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(entry.dateTime);
                        DateTime messageTime = new DateTime(dateTime);
                        // The cutoff is recomputed for each entry from the days_deletekey
                        // preference, which defaults to 15 days when unset.
                        DateTime cutoff = DateTime.now().minusDays(MultiRoleHolder.preference.prefs.getInt("days_deletekey",15));
                        if (messageTime.isBefore(cutoff)) {
                            MultiRoleHolder.messageDao.deleteById(entry.id);
                            // The rows after a deleted one move up, so the next page starts one earlier.
                            offset--;
                        }
                    }
                }

            } while (!historyEntries.isEmpty() && historyEntries.size() == 100);
        } catch (Exception e) {
            e.printStackTrace();
            return toOutput;
        }
        return toOutput;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("result_delete", "onPostExecute: " + result);
    }

}
