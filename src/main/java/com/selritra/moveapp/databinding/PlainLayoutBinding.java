/*
 * Base for the app's bindings: it only holds the root view, and each binding hook answers that
 * nothing is set, pending or changed.
 */
package com.selritra.moveapp.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of a plain layout: no variables and no expressions, so there is nothing to bind. */
public abstract class PlainLayoutBinding extends ViewDataBinding {
  protected PlainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 is the count of observable local fields to track.
    super(bindingComponent, root, 0);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // false reports the variable id as unknown to this binding.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
