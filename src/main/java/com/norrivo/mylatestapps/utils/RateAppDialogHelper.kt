/*
 * Builds a rating dialog with a fixed threshold and session count, and routes its feedback form to
 * an email chooser. Submitting the form logs the text and calls sendFeedbackEmail, which opens a
 * mailto intent whose subject holds the app name and, when found, the installed version name. The
 * caller supplies the dismiss listener and receives the built dialog unshown.
 */
package com.norrivo.mylatestapps.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.codemybrainsout.ratingdialog.RatingDialog
import com.norrivo.mylatestapps.BuildConfig
import com.norrivo.mylatestapps.R

object RateAppDialogHelper {

    /**
     * Passed to the builder's threshold and session settings; RatingDialog defines how they gate
     * the dialog.
     */
    private const val threshold = 3f
    private const val sessions = 5

    /**
     * Helper building a RatingDialog with preset layout and settings
     * @param context
     * @param onDialogDismissListener to add more action on dialog dismiss
     * @return rating dialog
     */
    fun getRateAppDialog(context: Context, onDialogDismissListener: DialogInterface.OnDismissListener) : RatingDialog {
        return RatingDialog.Builder(context)
            .threshold(threshold)
            .session(sessions)
            .positiveButtonText(context.getString(R.string.rate_app_dialog_positive_button_later))
            .negativeButtonText(context.getString(R.string.rate_app_dialog_negative_button_never))
            .onRatingBarFormSumbit(object : RatingDialog.Builder.RatingDialogFormListener {
                override fun onFormSubmitted(feedback: String?) {
                    Log.d("RateAppHelper", "onRatingBarFormSubmit $feedback")
                    // Feedback may be null; the email is then sent without body text.
                    sendFeedbackEmail(context, feedback)
                }
            })
            .onDialogDismissListener(onDialogDismissListener)
            .build()
    }

    /**
     * Helper to send user input email
     */
    private fun sendFeedbackEmail(context: Context, body: String?) {
        // Stays null if the package lookup fails, so the subject simply omits the version.
        var versionName: String? = null
        try {
            val pInfo: PackageInfo = context.packageManager.getPackageInfo(BuildConfig.APPLICATION_ID, 0)
            versionName = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto links.
        val intent = Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "feedback@apps.example", null))
        // No separator joins name and version: app name X and version 1.2 give "Feedback X1.2
        // android".
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Feedback "
                    + context.getString(R.string.app_name)
                    + (versionName ?: "")
                    + " android"
        )
        body?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        context.startActivity(Intent.createChooser(intent, "Send email..."))
    }

}
