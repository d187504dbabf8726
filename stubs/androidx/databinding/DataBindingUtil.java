/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry here serves: the
 * members of DataBindingUtil that the app calls.
 */
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent = null;
    private static DataBinderMapper sMapper;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * Sets the activity's content view to the layout and returns the layout's binding.
     */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(sDefaultComponent, content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        return (T) mapper(root.getContext()).getDataBinder(component, root, layoutId);
    }

    /**
     * The app's generated mapper, DataBinderMapperImpl in the app's package.
     */
    private static synchronized DataBinderMapper mapper(Context context) {
        if (sMapper == null) {
            try {
                sMapper = (DataBinderMapper) Class.forName(context.getPackageName() + ".DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper in " + context.getPackageName(), e);
            }
        }
        return sMapper;
    }
}
