/*
 * Connects the test_activity views to a TestActivity handler by giving each button a click
 * listener that carries a fixed source id and calls back into _internalCallbackOnClick. The
 * constructor takes the views found in the layout, creates the four listeners and marks everything
 * dirty. executeBindings later reads and clears the dirty flags under the object lock and attaches
 * the listeners. The handler is read at click time, so changing it never needs new listeners.
 */
package com.norrivo.mylatestapps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrivo.mylatestapps.R;

public class TestActivityBindingImpl extends TestActivityBinding implements com.norrivo.mylatestapps.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the text view's id to slot 5 of the six-slot bindings array that the private
     * constructor reads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public TestActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TestActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root layout, 1 refresh, 2 first install, 3 last update, 4 clear and 5
        // text view.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.clearButton.setTag(null);
        this.firstInstallButton.setTag(null);
        this.lastUpdateButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.norrivo.mylatestapps.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.norrivo.mylatestapps.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.norrivo.mylatestapps.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.norrivo.mylatestapps.generated.callback.OnClickListener(this, 2);
        // Sets flag 0x2 so the first executeBindings attaches the click listeners.
        invalidateAll();
    }

    /**
     * mDirtyFlags is a bit set. 0x1 means the handler changed, and 0x2 means the
     * handler-independent bindings, the click listeners, need setting. It starts as all ones and
     * is replaced here by 0x2, not ORed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the handler, is accepted. Any other id returns false and leaves state
     * unchanged, and a value that is not a TestActivity fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setHandler((com.norrivo.mylatestapps.presentation.TestActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.norrivo.mylatestapps.presentation.TestActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Sets only bit 0x1, which executeBindings does not test, so a new handler reaches
            // clicks through mHandler without reattaching listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock so that a change made during binding marks
        // new work and is not lost. Example: after construction, 0x2 plus setHandler's 0x1 gives
        // 0x3, which passes the 0x2 test below. A later setHandler on its own gives 0x1, which
        // skips it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norrivo.mylatestapps.presentation.TestActivity handler = mHandler;
        if ((dirtyFlags & 0x2L) != 0) {
            // Button to source id: refresh 1, first install 2, last update 3, clear 4, matching
            // the cases in _internalCallbackOnClick.
            this.clearButton.setOnClickListener(mCallback4);
            this.firstInstallButton.setOnClickListener(mCallback2);
            this.lastUpdateButton.setOnClickListener(mCallback3);
            this.refreshButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.norrivo.mylatestapps.presentation.TestActivity handler = mHandler;



        // mHandler is copied once above, so every case tests and calls the same reference, and
        // with no handler set each click is ignored. Example: pressing refresh fires mCallback1
        // with id 1, which calls onRefresh.
        switch(sourceId) {
            case 1: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onRefresh();
                }
                break;
            }
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onSortByInstall();
                }
                break;
            }
            case 3: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onSortByUpdate();
                }
                break;
            }
            case 4: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.clearTextView();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
