/*
 * Turns the balance menu's ten layouts into their binding objects when one of them is inflated. A
 * layout resource id is first mapped to a small local index through layoutIdToIndex. The view's
 * tag is then checked against the single tag string expected for that index before the binding is
 * constructed. getLayoutId does the reverse trip, from tag string to resource id, through
 * InnerLayoutIdLookup, so both tables must list the same layouts with matching tags. Layouts
 * outside this set are left to the mappers returned by collectDependencies.
 */
package com.quavenor.balancemenu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavenor.R;

import balancebinding.FragmentBalancesBinding;
import balancebinding.FragmentBalancesLandBinding;
import balancebinding.LayoutAddRealBinding;
import balancebinding.LayoutBalanceBinding;
import balancebinding.LayoutBalanceLandBinding;
import balancebinding.LayoutBalanceRestrictionBinding;
import balancebinding.LayoutEnableMarginBinding;
import balancebinding.LayoutEnableMarginLandBinding;
import balancebinding.LayoutTournamentBalanceBinding;
import balancebinding.LayoutTournamentBalanceLandBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean "not one of these layouts". Adding a layout needs a new nonzero index, a put in the
   * static block, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_FRAGMENTBALANCES = 1;
  private static final int LAYOUT_FRAGMENTBALANCESLAND = 2;
  private static final int LAYOUT_LAYOUTADDREAL = 3;
  private static final int LAYOUT_LAYOUTBALANCE = 4;
  private static final int LAYOUT_LAYOUTBALANCELAND = 5;
  private static final int LAYOUT_LAYOUTBALANCERESTRICTION = 6;
  private static final int LAYOUT_LAYOUTENABLEMARGIN = 7;
  private static final int LAYOUT_LAYOUTENABLEMARGINLAND = 8;
  private static final int LAYOUT_LAYOUTTOURNAMENTBALANCE = 9;
  private static final int LAYOUT_LAYOUTTOURNAMENTBALANCELAND = 10;

  /**
   * Filled once in the static block below with ten entries, which matches the initial capacity of
   * 10.
   */
  public static final SparseIntArray layoutIdToIndex;

  static {
    layoutIdToIndex = new SparseIntArray(10);
    layoutIdToIndex.put(R.layout.fragment_balances, LAYOUT_FRAGMENTBALANCES);
    layoutIdToIndex.put(R.layout.fragment_balances_land, LAYOUT_FRAGMENTBALANCESLAND);
    layoutIdToIndex.put(R.layout.layout_add_real, LAYOUT_LAYOUTADDREAL);
    layoutIdToIndex.put(R.layout.layout_balance, LAYOUT_LAYOUTBALANCE);
    layoutIdToIndex.put(R.layout.layout_balance_land, LAYOUT_LAYOUTBALANCELAND);
    layoutIdToIndex.put(R.layout.layout_balance_restriction, LAYOUT_LAYOUTBALANCERESTRICTION);
    layoutIdToIndex.put(R.layout.layout_enable_margin, LAYOUT_LAYOUTENABLEMARGIN);
    layoutIdToIndex.put(R.layout.layout_enable_margin_land, LAYOUT_LAYOUTENABLEMARGINLAND);
    layoutIdToIndex.put(R.layout.layout_tournament_balance, LAYOUT_LAYOUTTOURNAMENTBALANCE);
    layoutIdToIndex.put(R.layout.layout_tournament_balance_land, LAYOUT_LAYOUTTOURNAMENTBALANCELAND);
  }

  /**
   * Builds a new list on each call holding the base-adapter mapper and the core and dialogs
   * mappers, so their layouts can be resolved alongside these; this mapper is not in the list
   * itself.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quavenor.core.DataBinderMapperImpl());
    result.add(new com.quavenor.dialogs.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table yields 0, which skips the whole block and reaches the null return,
    // leaving the layout to another mapper.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a variant, so it fails at once with a
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag. For example, R.layout.layout_balance maps to index 4;
      // the tag "layout/layout_balance_0" builds a LayoutBalanceBinding, and any other tag throws
      // IllegalArgumentException naming the tag received. Calling equals on the literal also gives
      // false for a tag that is not a String.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBALANCES: {
          if("layout/fragment_balances_0".equals(tag)) {
            return new FragmentBalancesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_balances is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBALANCESLAND: {
          if("layout/fragment_balances_land_0".equals(tag)) {
            return new FragmentBalancesLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_balances_land is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADDREAL: {
          if("layout/layout_add_real_0".equals(tag)) {
            return new LayoutAddRealBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_real is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBALANCE: {
          if("layout/layout_balance_0".equals(tag)) {
            return new LayoutBalanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_balance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBALANCELAND: {
          if("layout/layout_balance_land_0".equals(tag)) {
            return new LayoutBalanceLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_balance_land is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBALANCERESTRICTION: {
          if("layout/layout_balance_restriction_0".equals(tag)) {
            return new LayoutBalanceRestrictionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_balance_restriction is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTENABLEMARGIN: {
          if("layout/layout_enable_margin_0".equals(tag)) {
            return new LayoutEnableMarginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_enable_margin is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTENABLEMARGINLAND: {
          if("layout/layout_enable_margin_land_0".equals(tag)) {
            return new LayoutEnableMarginLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_enable_margin_land is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOURNAMENTBALANCE: {
          if("layout/layout_tournament_balance_0".equals(tag)) {
            return new LayoutTournamentBalanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tournament_balance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOURNAMENTBALANCELAND: {
          if("layout/layout_tournament_balance_land_0".equals(tag)) {
            return new LayoutTournamentBalanceLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tournament_balance_land is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value that layoutIdToIndex
    // uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for presence. Whether or not the layout
    // belongs to this mapper, a tagged first view ends in the null return.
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
    // Only id 0 is registered, and it maps to "_all"; SparseArray.get returns null for every other
    // id.
    return InnerBrLookup.sKeys.get(localizedId);
  }

  /**
   * The JVM initializes a nested class on its first use, so this table and the one below are built
   * only when convertBrIdToString or getLayoutId first reads them.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static final class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against. Values are the resource
     * ids that layoutIdToIndex accepts, so a tag resolved here leads back to a case there.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/fragment_balances_0", R.layout.fragment_balances);
      sKeys.put("layout/fragment_balances_land_0", R.layout.fragment_balances_land);
      sKeys.put("layout/layout_add_real_0", R.layout.layout_add_real);
      sKeys.put("layout/layout_balance_0", R.layout.layout_balance);
      sKeys.put("layout/layout_balance_land_0", R.layout.layout_balance_land);
      sKeys.put("layout/layout_balance_restriction_0", R.layout.layout_balance_restriction);
      sKeys.put("layout/layout_enable_margin_0", R.layout.layout_enable_margin);
      sKeys.put("layout/layout_enable_margin_land_0", R.layout.layout_enable_margin_land);
      sKeys.put("layout/layout_tournament_balance_0", R.layout.layout_tournament_balance);
      sKeys.put("layout/layout_tournament_balance_land_0", R.layout.layout_tournament_balance_land);
    }
  }
}
