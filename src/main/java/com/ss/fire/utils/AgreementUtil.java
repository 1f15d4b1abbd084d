/*
 * Gates the app on privacy consent and opens the two policy pages. checkPrivacy either answers at
 * once from the stored consent flag or shows a modal dialog whose buttons store consent or close
 * the activity; in every case the callback gets the outcome. The page openers read a URL resource
 * and hand it to any app that can view it, using the activity Utils holds.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ess.game.R;

/**
 * Privacy consent dialog and the links to the privacy policy and user agreement pages.
 */
public class AgreementUtil {

    public interface AgreementCallback {
        /**
         * @param agreed      true once the user has agreed, now or on an earlier launch
         * @param enableUMeng true only when the agreement was given just now, so UMeng has not
         *                    been fully initialized by the Application yet
         */
        void finishAgreement(boolean agreed, boolean enableUMeng);
    }

    /**
     * Answers at once when consent was stored before. Otherwise shows a dialog that cannot be
     * cancelled: agree stores the consent and answers (true, true); decline answers (false, false)
     * and finishes the activity.
     */
    public static void checkPrivacy(final Activity activity, final AgreementCallback callback) {
        // Consent stored on an earlier launch answers with no dialog at all.
        if (StoreInfo.isUserAgree()) {
            Utils.i("checkPrivacy already agreed");
            if (callback != null) {
                callback.finishAgreement(true, false);
            }
            return;
        }

        // The dialog is not cancelable, so neither back nor a touch outside closes it without an
        // answer; the builder needs an activity context to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.i("checkPrivacy agree");
                        dialog.dismiss();
                        // Stored before the callback, so the callback already sees the consent.
                        StoreInfo.userAgree();
                        if (callback != null) {
                            callback.finishAgreement(true, true);
                        }
                    }
                })
                .setNegativeButton(R.string.privacy_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.i("checkPrivacy decline");
                        dialog.dismiss();
                        if (callback != null) {
                            callback.finishAgreement(false, false);
                        }
                        // Finishing after the callback lets the callback run while the activity is
                        // still alive; declining stores nothing, so the dialog comes back on the
                        // next launch.
                        activity.finish();
                    }
                });
        builder.show();
    }

    //打开隐私政策
    public static void OpenPrivacyPolicy() {
        openUrl(R.string.privacy_policy_url);
    }

    //打开用户协议
    public static void OpenUserAgreement() {
        openUrl(R.string.user_agreement_url);
    }

    /**
     * Opens the page from Utils.getUnityActivity(). Does nothing before Utils.Init has run. A
     * device with no browser only logs.
     */
    private static void openUrl(int urlResId) {
        Activity activity = Utils.getUnityActivity();
        if (activity == null) {
            Utils.i("openUrl no activity");
            return;
        }
        String url = activity.getString(urlResId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws ActivityNotFoundException when no app handles ACTION_VIEW for the
        // URL; catching it keeps the tap from crashing the game.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.i("openUrl no activity for " + url);
        }
    }
}
