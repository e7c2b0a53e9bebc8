/*
 * Data-binding mapper for the six notification layouts, which turns a layout resource id and an
 * inflated view into the generated binding class. INTERNAL_LAYOUT_ID_LOOKUP maps an R.layout id to
 * a local index 1–6. getDataBinder switches on that index and checks that the view's tag exactly
 * matches the expected "layout/<name>_0" string before it builds the binding. InnerLayoutIdLookup
 * does the reverse, mapping a tag string to its R.layout id. Layouts this class does not know are
 * left to the mappers returned by collectDependencies. Adding a layout needs an entry in both
 * tables and a matching switch case.
 */
package com.quavenor.notifications;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import notificationbinding.FragmentNotificationsBinding;
import notificationbinding.FragmentPrivacyBinding;
import notificationbinding.ItemNotificationsBinding;
import notificationbinding.ItemNotificationsInfoBinding;
import notificationbinding.ItemNotificationsSpaceBinding;
import notificationbinding.ItemNotificationsTitleBinding;

import com.quavenor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
    * layout is not one of these; for example, a core-module layout id gives 0 and getDataBinder
    * returns null.
    */
   public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

   static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, 1);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, 2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notifications, 3);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notifications_info, 4);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notifications_space, 5);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notifications_title, 6);
   }

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      // Base adapters plus the core module's mapper, which are consulted for layouts outside this
      // table.
      ArrayList result = new ArrayList(2);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.quavenor.core.DataBinderMapperImpl());
      return result;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         // A known layout whose view has no tag is treated as an error instead of returning null,
         // because the tag is the only way to confirm which layout was inflated.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            switch(localizedLayoutId) {
            case 1:
               // Exact string equality; for example, a view tagged "layout/fragment_privacy_0"
               // passed with the fragment_notifications id throws below.
               if("layout/fragment_notifications_0".equals(tag)) {
                  return new FragmentNotificationsBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
            case 2:
               if("layout/fragment_privacy_0".equals(tag)) {
                  return new FragmentPrivacyBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
            case 3:
               if("layout/item_notifications_0".equals(tag)) {
                  return new ItemNotificationsBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for item_notifications is invalid. Received: " + tag);
            case 4:
               if("layout/item_notifications_info_0".equals(tag)) {
                  return new ItemNotificationsInfoBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for item_notifications_info is invalid. Received: " + tag);
            case 5:
               if("layout/item_notifications_space_0".equals(tag)) {
                  return new ItemNotificationsSpaceBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for item_notifications_space is invalid. Received: " + tag);
            case 6:
               if("layout/item_notifications_title_0".equals(tag)) {
                  return new ItemNotificationsTitleBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for item_notifications_title is invalid. Received: " + tag);
            // Reached only if the lookup table held an index that has no case here.
            default:
               return null;
            }
         }
      } else {
         return null;
      }
   }

   @Override
   public final int getLayoutId(String tag) {
      // A null tag returns 0, the same as an unknown tag, keeping 0 as the not-found value.
      if(tag == null) {
         return 0;
      } else {
         Integer tmpVal = (Integer)DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
         return tmpVal == null?0:tmpVal.intValue();
      }
   }

   @Override
   public final String convertBrIdToString(int localId) {
      // Only id 0 is mapped, so every other id returns null.
      return (String)DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // None of these layouts builds a binding from several views: the method always returns null,
      // except that it throws when a known layout's first view has no tag.
      if(views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else {
         return null;
      }
   }

   public static final class InnerBrLookup {
      /**
       * Holds the single BR entry, id 0 mapped to "_all".
       */
      public static final SparseArray<String> sKeys = new SparseArray(1);

      static {
         sKeys.put(0, "_all");
      }
   }

   public static final class InnerLayoutIdLookup {
      /**
       * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, mapping tag strings to R.layout ids; it must list
       * the same six layouts.
       */
      public static final HashMap<String, Integer> sKeys = new HashMap(6);

      static {
         sKeys.put("layout/fragment_notifications_0", Integer.valueOf(R.layout.fragment_notifications));
         sKeys.put("layout/fragment_privacy_0", Integer.valueOf(R.layout.fragment_privacy));
         sKeys.put("layout/item_notifications_0", Integer.valueOf(R.layout.item_notifications));
         sKeys.put("layout/item_notifications_info_0", Integer.valueOf(R.layout.item_notifications_info));
         sKeys.put("layout/item_notifications_space_0", Integer.valueOf(R.layout.item_notifications_space));
         sKeys.put("layout/item_notifications_title_0", Integer.valueOf(R.layout.item_notifications_title));
      }
   }
}
