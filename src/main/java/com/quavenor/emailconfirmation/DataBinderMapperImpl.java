/*
 * Applies the same tag-checked mapping to the four email-confirmation layouts. layoutIdToIndex
 * turns a resource id into a local index from 1 to 4, getDataBinder checks the view's tag for that
 * index, and InnerLayoutIdLookup maps tags back to ids. Ids of other layouts yield null here so
 * that other mappers can handle them.
 */
package com.quavenor.emailconfirmation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavenor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import emailbinding.FragmentEmailConfirmBinding;
import emailbinding.FragmentEmailConfirmInfoBinding;
import emailbinding.FragmentEmailConfirmationNavigatorBinding;
import emailbinding.FragmentEmailInputBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These start at 1 because 0 is what SparseIntArray.get returns for an id it does not hold.
   */
  private static final int LAYOUT_FRAGMENTEMAILCONFIRM = 1;
  private static final int LAYOUT_FRAGMENTEMAILCONFIRMINFO = 2;
  private static final int LAYOUT_FRAGMENTEMAILCONFIRMATIONNAVIGATOR = 3;
  private static final int LAYOUT_FRAGMENTEMAILINPUT = 4;

  public static final SparseIntArray layoutIdToIndex;

  static {
    layoutIdToIndex = new SparseIntArray(4);
    layoutIdToIndex.put(R.layout.fragment_email_confirm, LAYOUT_FRAGMENTEMAILCONFIRM);
    layoutIdToIndex.put(R.layout.fragment_email_confirm_info, LAYOUT_FRAGMENTEMAILCONFIRMINFO);
    layoutIdToIndex.put(R.layout.fragment_email_confirmation_navigator, LAYOUT_FRAGMENTEMAILCONFIRMATIONNAVIGATOR);
    layoutIdToIndex.put(R.layout.fragment_email_input, LAYOUT_FRAGMENTEMAILINPUT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Unlike the balance menu, only the base-adapter and core mappers are listed; there is no
    // dialogs mapper here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quavenor.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // The value 0 is the "not ours" case: no tag is read, and the method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.fragment_email_input maps to index 4, and only the tag
      // "layout/fragment_email_input_0" produces a FragmentEmailInputBinding. Any other tag throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTEMAILCONFIRM: {
          if("layout/fragment_email_confirm_0".equals(tag)) {
            return new FragmentEmailConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILCONFIRMINFO: {
          if("layout/fragment_email_confirm_info_0".equals(tag)) {
            return new FragmentEmailConfirmInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_confirm_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILCONFIRMATIONNAVIGATOR: {
          if("layout/fragment_email_confirmation_navigator_0".equals(tag)) {
            return new FragmentEmailConfirmationNavigatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_confirmation_navigator is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILINPUT: {
          if("layout/fragment_email_input_0".equals(tag)) {
            return new FragmentEmailInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_input is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unboxing is guarded because HashMap.get returns null for an unknown tag, so unknown tags map
    // to 0 instead of throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only a missing tag on views[0] raises an exception; every other path, including ids this
    // mapper does hold, returns null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final String convertBrIdToString(int localizedId) {
    // The only entry is id 0, which maps to "_all"; any other id gives null.
    return InnerBrLookup.sKeys.get(localizedId);
  }

  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static final class InnerLayoutIdLookup {
    /**
     * The four keys must stay identical to the tag literals in getDataBinder, or getLayoutId and
     * getDataBinder will disagree about a layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_email_confirm_0", R.layout.fragment_email_confirm);
      sKeys.put("layout/fragment_email_confirm_info_0", R.layout.fragment_email_confirm_info);
      sKeys.put("layout/fragment_email_confirmation_navigator_0", R.layout.fragment_email_confirmation_navigator);
      sKeys.put("layout/fragment_email_input_0", R.layout.fragment_email_input);
    }
  }
}
