/*
 * Dialog button handler that first records the dontshowagain flag through the given preferences
 * editor, when one is passed, then opens the URL held in the play_store_url string resource and
 * dismisses the dialog.
 */
package util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welberel.telritia.R;

/** Opens the store page and stops the rating prompt for good. */
public final class RateNowListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final SharedPreferences.Editor editor;

    public RateNowListener(Activity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null editor skips only the flag; the store page still opens.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.apply();
        }
        // startActivity throws ActivityNotFoundException if no installed app handles this view
        // intent, and the dialog is then left open.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.play_store_url))));
        dialog.dismiss();
    }
}
