/*
 * Holds typed references to the four buttons and the text view of the test_activity layout, plus a
 * bindable TestActivity handler. Callers get an instance from an inflate overload, which inflates
 * R.layout.test_activity, or from bind on a view that is already inflated. When no component is
 * passed, both paths go through ViewDataBinding with the default binding component. Subclasses
 * must supply setHandler, which stores the handler that getHandler returns.
 */
package com.norrivo.mylatestapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrivo.mylatestapps.R;
import com.norrivo.mylatestapps.presentation.TestActivity;

@SuppressWarnings("unchecked")
public abstract class TestActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button firstInstallButton;

  @NonNull
  public final Button lastUpdateButton;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final TextView textView;

  /**
   * Set only through setHandler in a subclass. It is null until then, and getHandler returns it as
   * it is.
   */
  @Bindable
  protected TestActivity mHandler;

  /**
   * The view references are fixed at construction, and _localFieldCount is passed straight to
   * ViewDataBinding.
   */
  protected TestActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button clearButton, Button firstInstallButton, Button lastUpdateButton, Button refreshButton,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.firstInstallButton = firstInstallButton;
    this.lastUpdateButton = lastUpdateButton;
    this.refreshButton = refreshButton;
    this.textView = textView;
  }

  public abstract void setHandler(@Nullable TestActivity handler);

  @Nullable
  public TestActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters.
    return ViewDataBinding.<TestActivityBinding>inflateInternal(inflater, R.layout.test_activity, root, attachToRoot, component);
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is not attached to anything.
    return ViewDataBinding.<TestActivityBinding>inflateInternal(inflater, R.layout.test_activity, null, false, component);
  }

  public static TestActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from test_activity.
    return (TestActivityBinding)bind(component, view, R.layout.test_activity);
  }
}
