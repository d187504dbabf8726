/*
 * Resolves a layout id and its inflated root view to the matching generated binding. It checks the
 * root's tag first, so a root from another layout variant is refused with an exception.
 */
package com.norrivo.mylatestapps;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norrivo.mylatestapps.databinding.TestActivityBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;

/**
 * Maps each data-binding layout of the app to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Only test_activity is known here, and any other layout id falls through to null.
    if (layoutId == R.layout.test_activity) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The layout's root carries a tag that names its variant, and only this variant's tag is
      // accepted.
      if ("layout/test_activity_0".equals(tag)) {
        return new TestActivityBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for test_activity is invalid. Received: " + tag);
    }
    return null;
  }
}
