/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry here serves: the
 * mapper from a layout to its binding, which the app's generated DataBinderMapperImpl extends.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
