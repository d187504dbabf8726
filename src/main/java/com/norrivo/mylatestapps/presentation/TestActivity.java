/*
 * Test screen whose buttons, wired through TestActivityBinding, reload the installed-app list into
 * the repository or append that list as text lines sorted by first install or last update.
 * onCreate binds the layout, sets this activity as the click handler and creates the repository
 * that the sort actions read. Each sort press appends the lines again, and the clear button
 * empties the text.
 */
package com.norrivo.mylatestapps.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norrivo.mylatestapps.R;
import com.norrivo.mylatestapps.data.AppEntry;
import com.norrivo.mylatestapps.data.AppEntryRepository;
import com.norrivo.mylatestapps.data.AppSortMode;
import com.norrivo.mylatestapps.databinding.TestActivityBinding;
import com.norrivo.mylatestapps.presentation.main.MainActivityViewModel;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TestActivity extends AppCompatActivity {

    private AppEntryRepository appEntryRepository;

    TestActivityBinding mBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.test_activity);


        mBinding.setHandler(this);
        appEntryRepository = new AppEntryRepository(getApplication());
    }

    //region Actions

    public void onRefresh() {
        // Runs the view model's reload on the io scheduler without waiting for it to complete.
        ViewModelProviders.of(this).get(MainActivityViewModel.class).reloadAppList()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void onSortByInstall() {
        addAppEntryLines(AppSortMode.FIRST_INSTALL);
    }

    public void onSortByUpdate() {
        addAppEntryLines(AppSortMode.LAST_UPDATE);
    }

    public void clearTextView() {
        mBinding.textView.setText("");
    }

    //endregion Actions

    /**
     * Appends the repository's entries once, in the given order.
     */
    private void addAppEntryLines(AppSortMode sortMode) {
        final LiveData<List<AppEntry>> appEntries = appEntryRepository.getAllAppEntries(sortMode);
        appEntries.observe(this, new Observer<List<AppEntry>>() {
            @Override
            public void onChanged(List<AppEntry> entries) {
                // The observer removes itself before iterating, so later emissions of the same
                // LiveData do not append the list again. Each press registers its own observer.
                appEntries.removeObserver(this);
                for (AppEntry appEntry : entries) {
                    addAppEntryLine(appEntry);
                }
            }
        });
    }

    private void addAppEntryLine(AppEntry appEntry) {
        // One line per entry: label, tab, package name, newline.
        mBinding.textView.append(appEntry.getLabel() + "\t" + appEntry.getPackageName() + "\n");
    }
}
