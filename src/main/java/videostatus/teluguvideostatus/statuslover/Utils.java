/*
 * Static helpers shared by the screens: short toasts, one progress dialog for the whole process,
 * and opening the quiz web page.
 */
package videostatus.teluguvideostatus.statuslover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class Utils {
    public static final String QUREKA_URL = "https://www.qureka.com/";
    /**
     * A single static dialog for every caller; it keeps the activity it was built with until a new
     * one replaces it.
     */
    private static ProgressDialog progressDialog;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // One shared dialog: a second call while it shows changes nothing
    public static void showProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        // Does nothing if no dialog was ever made or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void onClickQureka(Context context) {
        // startActivity throws ActivityNotFoundException if no installed app can view the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QUREKA_URL)));
    }
}
