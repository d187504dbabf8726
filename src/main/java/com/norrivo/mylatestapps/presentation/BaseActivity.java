/*
 * Base activity that owns an indeterminate progress dialog and a list of RxJava disposables.
 * Subclasses show and hide the dialog and register subscriptions. onDestroy disposes every
 * registered subscription and hides the dialog.
 */
package com.norrivo.mylatestapps.presentation;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    List<Disposable> mSubscriptions = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created in onCreate, so showProgressDialog and hideProgressDialog must not
        // run before it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
    }

    protected void showProgressDialog() {
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        // Dismissing only while the dialog is showing makes repeated calls harmless.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void registerSubscription(Disposable subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSubscriptions();
        // A dialog still showing would leak this activity's window.
        hideProgressDialog();
    }

    protected void cancelSubscriptions() {
        for (Disposable disposable : mSubscriptions) {
            disposable.dispose();
        }
    }
}
