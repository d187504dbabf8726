package com.norrivo.mylatestapps.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.norrivo.mylatestapps.R;
import com.norrivo.mylatestapps.data.AppEntry;
import com.norrivo.mylatestapps.data.AppEntryRepository;
import com.norrivo.mylatestapps.databinding.TestActivityBinding;

public class TestActivity extends AppCompatActivity {

    private AppEntryRepository appEntryRepository;

    TestActivityBinding mBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates test_activity as the content view and returns its binding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.test_activity);


        // Until this call the handler is null, and button clicks are ignored.
        mBinding.setHandler(this);
        appEntryRepository = new AppEntryRepository(getApplication());
    }

    //region Actions

    public void onRefresh() {

    }

    public void onSortByInstall() {

    }

    public void onSortByUpdate() {

    }

    public void clearTextView() {
        // Empties the text view. Used by the clear button (source id 4).
        mBinding.textView.setText("");
    }

    //endregion Actions

    private void addAppEntryLine(AppEntry appEntry) {
        mBinding.textView.append(appEntry.getLabel() + "\t" + appEntry.getPackageName() + "\n");
    }
}
