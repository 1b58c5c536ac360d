package com.torrelix.useenergy.lib_commom.ui.cutomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Single selection for RadioButtons placed in a ConstraintLayout. Only direct RadioButton children
 * receive the tracker that enforces exclusive checking.
 */
public class ConstraintRadioGroup extends ConstraintLayout {
  // holds the checked id; the selection is empty by default
  private int mCheckedId = View.NO_ID;

  // tracks children radio buttons checked state
  private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;

  // when true, CheckedStateTracker discards events
  private boolean mProtectFromCheckedChange = false;

  private ConstraintRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

  private ConstraintRadioGroup.PassThroughHierarchyChangeListener mPassThroughListener;

  public ConstraintRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ConstraintRadioGroup(Context context) {
    super(context);
    init();
  }

  /**
   * The pass-through listener is installed through super, so the override below routes user
   * listeners into it instead of replacing it.
   */
  private void init() {
    mChildOnCheckedChangeListener = new ConstraintRadioGroup.CheckedStateTracker();
    mPassThroughListener = new ConstraintRadioGroup.PassThroughHierarchyChangeListener();
    super.setOnHierarchyChangeListener(mPassThroughListener);
  }

  /**
   * The caller's listener is stored inside the pass-through listener, which forwards every event,
   * so id assignment and tracking keep working.
   */
  public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
    // the user listener is delegated to our pass-through listener
    mPassThroughListener.mOnHierarchyChangeListener = listener;
  }

  /**
   * At this point mCheckedId can only come from a checked child added during inflation. The flag
   * keeps the tracker out of the re-check, and the listener is notified again.
   */
  protected void onFinishInflate() {
    super.onFinishInflate();

    // checks the appropriate radio button as requested in the XML file
    if (mCheckedId != View.NO_ID) {
      mProtectFromCheckedChange = true;
      setCheckedStateForView(mCheckedId, true);
      mProtectFromCheckedChange = false;
      setCheckedId(mCheckedId);
    }
  }

  /**
   * addView runs before the hierarchy listener attaches the tracker, so a button that arrives
   * checked is recorded here. When two buttons are checked in XML, the later one stays selected.
   */
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (child instanceof RadioButton) {
      final RadioButton button = (RadioButton) child;
      if (button.isChecked()) {
        mProtectFromCheckedChange = true;
        if (mCheckedId != View.NO_ID) {
          setCheckedStateForView(mCheckedId, false);
        }
        mProtectFromCheckedChange = false;
        setCheckedId(button.getId());
      }
    }

    super.addView(child, index, params);
  }

  /**
   * <p>Sets the selection to the radio button whose identifier is passed in
   * parameter. Using -1 as the selection identifier clears the selection;
   * such an operation is equivalent to invoking {@link #clearCheck()}.</p>
   *
   * @param id the unique id of the radio button to select in this group
   * @see #getCheckedRadioButtonId()
   * @see #clearCheck()
   */
  public void check(@IdRes int id) {
    // don't even bother
    if (id != -1 && (id == mCheckedId)) {
      return;
    }

    // Toggling buttons here also runs CheckedStateTracker, which records ids itself. The final
    // setCheckedId leaves mCheckedId equal to id.
    if (mCheckedId != -1) {
      setCheckedStateForView(mCheckedId, false);
    }

    if (id != -1) {
      setCheckedStateForView(id, true);
    }

    setCheckedId(id);
  }

  /**
   * Every selection change passes through here, so the listener sees each new id, including -1
   * after clearCheck.
   */
  private void setCheckedId(@IdRes int id) {
    mCheckedId = id;
    if (mOnCheckedChangeListener != null) {
      mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
    }
  }

  /**
   * Searches the whole subtree for the id. An id that matches nothing, or matches a view that is
   * not a RadioButton, is ignored.
   */
  private void setCheckedStateForView(int viewId, boolean checked) {
    View checkedView = findViewById(viewId);
    if (checkedView != null && checkedView instanceof RadioButton) {
      ((RadioButton) checkedView).setChecked(checked);
    }
  }

  /**
   * <p>Returns the identifier of the selected radio button in this group.
   * Upon empty selection, the returned value is -1.</p>
   *
   * @return the unique id of the selected radio button in this group
   * @see #check(int)
   * @see #clearCheck()
   */
  @IdRes
  public int getCheckedRadioButtonId() {
    return mCheckedId;
  }

  /**
   * <p>Clears the selection. When the selection is cleared, no radio button
   * in this group is selected and {@link #getCheckedRadioButtonId()} returns
   * -1.</p>
   *
   * @see #check(int)
   * @see #getCheckedRadioButtonId()
   */
  public void clearCheck() {
    // -1 equals View.NO_ID, so this unchecks the current button and reports NO_ID.
    check(-1);
  }

  /**
   * <p>Register a callback to be invoked when the checked radio button
   * changes in this group.</p>
   *
   * @param listener the callback to call on checked state change
   */
  public void setOnCheckedChangeListener(ConstraintRadioGroup.OnCheckedChangeListener listener) {
    mOnCheckedChangeListener = listener;
  }

  /**
   * Children inflated from XML get this class's LayoutParams, so a missing layout_width or
   * layout_height becomes WRAP_CONTENT.
   */
  public ConstraintLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new ConstraintRadioGroup.LayoutParams(getContext(), attrs);
  }

  /**
   * Only this nested LayoutParams type counts as valid; other params are converted when a child is
   * added.
   */
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof ConstraintRadioGroup.LayoutParams;
  }

  protected ConstraintLayout.LayoutParams generateDefaultLayoutParams() {
    return new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public CharSequence getAccessibilityClassName() {
    return ConstraintRadioGroup.class.getName();
  }

  /**
   * <p>This set of layout parameters defaults the width and the height of
   * the children to {@link #WRAP_CONTENT} when they are not specified in the
   * XML file. Otherwise, this class uses the value read from the XML file.</p>
   */
  public static class LayoutParams extends ConstraintLayout.LayoutParams {

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int w, int h) {
      super(w, h);
    }

    /**
     * initWeight is accepted but has no effect.
     */
    public LayoutParams(int w, int h, float initWeight) {
      super(w, h);
    }

    public LayoutParams(ViewGroup.LayoutParams p) {
      super(p);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    /**
     * <p>Fixes the child's width to
     * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} and the child's
     * height to  {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
     * when not specified in the XML file.</p>
     */
    @SuppressWarnings({

        "deprecation", "RedundantSuppression"
    })
    protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

      // An attribute absent from the TypedArray falls back to WRAP_CONTENT.
      if (a.hasValue(widthAttr)) {
        width = a.getLayoutDimension(widthAttr, "layout_width");
      } else {
        width = WRAP_CONTENT;
      }

      if (a.hasValue(heightAttr)) {
        height = a.getLayoutDimension(heightAttr, "layout_height");
      } else {
        height = WRAP_CONTENT;
      }
    }
  }

  /**
   * <p>Interface definition for a callback to be invoked when the checked
   * radio button changed in this group.</p>
   */
  public interface OnCheckedChangeListener {
    /**
     * <p>Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is {@link #NO_ID}.</p>
     *
     * @param group the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    void onCheckedChanged(ConstraintRadioGroup group, @IdRes int checkedId);
  }

  /**
   * Runs on every checked change of a direct RadioButton child, including unchecks; the button
   * that toggled becomes mCheckedId.
   */
  private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {

    @SuppressWarnings({

        "JavaDoc", "deprecation"
    })
    CheckedStateTracker() {
      super();
    }

    @SuppressWarnings({

        "JavaDoc", "RedundantSuppression"
    })
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // prevents from infinite recursion
      if (mProtectFromCheckedChange) {
        return;
      }

      // Unchecking the previous button re-enters this method, and the flag makes that nested call
      // return at once.
      mProtectFromCheckedChange = true;
      if (mCheckedId != View.NO_ID) {
        setCheckedStateForView(mCheckedId, false);
      }
      mProtectFromCheckedChange = false;

      // buttonView always has an id here, because onChildViewAdded assigns one when it is missing.
      int id = buttonView.getId();
      setCheckedId(id);
    }
  }

  /**
   * <p>A pass-through listener acts upon the events and dispatches them
   * to another listener. This allows this group to set its own internal
   * hierarchy change listener without preventing the user to setup his.</p>
   */
  private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

    @SuppressWarnings({

        "JavaDoc", "deprecation"
    })
    PassThroughHierarchyChangeListener() {
      super();
    }

    private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({

        "JavaDoc", "RedundantSuppression"
    })
    public void onChildViewAdded(View parent, View child) {
      // Only direct RadioButton children are tracked; buttons inside nested layouts get no
      // tracker.
      if (parent == ConstraintRadioGroup.this && child instanceof RadioButton) {
        int id = child.getId();
        // generates an id if it's missing
        if (id == View.NO_ID) {
          // A unique id is required because check and setCheckedStateForView find buttons by id.
          id = View.generateViewId();
          child.setId(id);
        }
        ((RadioButton) child).setOnCheckedChangeListener(mChildOnCheckedChangeListener);
      }

      if (mOnHierarchyChangeListener != null) {
        mOnHierarchyChangeListener.onChildViewAdded(parent, child);
      }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({

        "JavaDoc", "RedundantSuppression"
    })
    public void onChildViewRemoved(View parent, View child) {
      // Removing the tracker stops a detached button from changing this group's selection.
      if (parent == ConstraintRadioGroup.this && child instanceof RadioButton) {
        ((RadioButton) child).setOnCheckedChangeListener(null);
      }

      if (mOnHierarchyChangeListener != null) {
        mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
      }
    }
  }
}
