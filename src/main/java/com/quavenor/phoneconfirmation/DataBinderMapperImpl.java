/*
 * Data-binding mapper for the four phone-confirmation layouts. A layout resource id is mapped to a
 * local index 1–4, getDataBinder checks the view's tag against that layout's "layout/<name>_0"
 * string, and the matching generated binding is returned. InnerLayoutIdLookup maps tags back to
 * layout ids, and collectDependencies supplies the base, core and widget mappers for every other
 * layout. Both tables and the switch must stay in step when layouts are added.
 */
package com.quavenor.phoneconfirmation;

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

import phonebinding.FragmentPhoneConfirmBinding;
import phonebinding.FragmentPhoneInputBinding;
import phonebinding.FragmentPhoneNavigatorBinding;
import phonebinding.LayoutPhoneKeyboardBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Indexes start at 1 because get returns 0 for absent keys; for example, a widget-module layout
    * id gives 0, and getDataBinder returns null so a dependency mapper can handle it.
    */
   public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

   static {
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_confirm, 1);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_input, 2);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_navigator, 3);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_phone_keyboard, 4);
   }

   @Override
   public final List<DataBinderMapper> collectDependencies() {
      // Three dependencies, one more than the notifications module, because this module also uses
      // the widget module's layouts.
      ArrayList result = new ArrayList(3);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.quavenor.core.DataBinderMapperImpl());
      result.add(new com.quavenor.widget.DataBinderMapperImpl());
      return result;
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(localizedLayoutId > 0) {
         Object tag = view.getTag();
         // An untagged view of one of these layouts throws, because the layout cannot be confirmed
         // without its tag.
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            switch(localizedLayoutId) {
            case 1:
               // A mismatched tag, such as "layout/fragment_phone_input_0" passed with the
               // fragment_phone_confirm id, throws instead of building the wrong binding.
               if("layout/fragment_phone_confirm_0".equals(tag)) {
                  return new FragmentPhoneConfirmBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for fragment_phone_confirm is invalid. Received: " + tag);
            case 2:
               if("layout/fragment_phone_input_0".equals(tag)) {
                  return new FragmentPhoneInputBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for fragment_phone_input is invalid. Received: " + tag);
            case 3:
               if("layout/fragment_phone_navigator_0".equals(tag)) {
                  return new FragmentPhoneNavigatorBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for fragment_phone_navigator is invalid. Received: " + tag);
            case 4:
               if("layout/layout_phone_keyboard_0".equals(tag)) {
                  return new LayoutPhoneKeyboardBinding(bindingComponent, view);
               }

               throw new IllegalArgumentException("The tag for layout_phone_keyboard is invalid. Received: " + tag);
            // Reached only if the table held an index above 4 with no case here.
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
      // Null and unknown tags both return 0, the not-found value.
      if(tag == null) {
         return 0;
      } else {
         Integer tmpVal = (Integer)DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
         return tmpVal == null?0:tmpVal.intValue();
      }
   }

   @Override
   public final String convertBrIdToString(int localId) {
      // Returns "_all" for id 0 and null for any other id.
      return (String)DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
   }

   @Override
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // Returns null in every case except a known layout whose first view has no tag, which
      // throws; no layout here binds several views.
      if(views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else {
         return null;
      }
   }

   public static final class InnerBrLookup {
      public static final SparseArray<String> sKeys = new SparseArray(1);

      static {
         sKeys.put(0, "_all");
      }
   }

   public static final class InnerLayoutIdLookup {
      /**
       * Tag-to-layout-id table, which must hold the same four layouts as
       * INTERNAL_LAYOUT_ID_LOOKUP.
       */
      public static final HashMap<String, Integer> sKeys = new HashMap(4);

      static {
         sKeys.put("layout/fragment_phone_confirm_0", Integer.valueOf(R.layout.fragment_phone_confirm));
         sKeys.put("layout/fragment_phone_input_0", Integer.valueOf(R.layout.fragment_phone_input));
         sKeys.put("layout/fragment_phone_navigator_0", Integer.valueOf(R.layout.fragment_phone_navigator));
         sKeys.put("layout/layout_phone_keyboard_0", Integer.valueOf(R.layout.layout_phone_keyboard));
      }
   }
}
