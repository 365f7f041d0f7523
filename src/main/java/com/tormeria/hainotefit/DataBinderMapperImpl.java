/*
 * Routes androidx data binding requests for this module's fourteen layouts to their generated
 * binding classes. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into
 * a small local code from 1 to 14. getDataBinder then checks the root view's tag against the
 * expected "layout/<name>_0" string before constructing the matching binding. getLayoutId runs the
 * reverse path, from tag string to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString maps binding variable ids through InnerBrLookup. Layouts missing from these
 * tables yield null or 0 here, and collectDependencies lists three further mappers from other
 * packages.
 */
package com.tormeria.hainotefit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormeria.hainotefit.databinding.ActivityEQSettingBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityGestureSettingsBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityHeadSetLanguageSettingBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityHeadsetSettingBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityLookupHeadsetBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityMoreSettingBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityNoiseReductionModeBindingImpl;
import com.tormeria.hainotefit.databinding.ActivitySettingItemBindingImpl;
import com.tormeria.hainotefit.databinding.ActivityShowDownTimeSettingBindingImpl;
import com.tormeria.hainotefit.databinding.DialogAddHeadsetDeviceBindingImpl;
import com.tormeria.hainotefit.databinding.DialogRoundCornerBindingImpl;
import com.tormeria.hainotefit.databinding.FragmentBaseBindingImpl;
import com.tormeria.hainotefit.databinding.FragmentHeadsetHomeBindingImpl;
import com.tormeria.hainotefit.databinding.LayoutHeartCardTipsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All three static tables are filled in static initializers, and none of the methods below write
 * to them; every method only reads them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of these layouts". Keep every code positive and distinct
   * when adding a layout.
   */
  private static final int LAYOUT_ACTIVITYEQSETTING = 1;

  private static final int LAYOUT_ACTIVITYGESTURESETTINGS = 2;

  private static final int LAYOUT_ACTIVITYHEADSETLANGUAGESETTING = 3;

  private static final int LAYOUT_ACTIVITYHEADSETSETTING = 4;

  private static final int LAYOUT_ACTIVITYLOOKUPHEADSET = 5;

  private static final int LAYOUT_ACTIVITYMORESETTING = 6;

  private static final int LAYOUT_ACTIVITYNOISEREDUCTIONMODE = 7;

  private static final int LAYOUT_ACTIVITYSETTINGITEM = 8;

  private static final int LAYOUT_ACTIVITYSHOWDOWNTIMESETTING = 9;

  private static final int LAYOUT_DIALOGADDHEADSETDEVICE = 10;

  private static final int LAYOUT_DIALOGROUNDCORNER = 11;

  private static final int LAYOUT_FRAGMENTBASE = 12;

  private static final int LAYOUT_FRAGMENTHEADSETHOME = 13;

  private static final int LAYOUT_LAYOUTHEARTCARDTIPS = 14;

  /**
   * Maps R.layout resource ids, whose values come from the resource build, to the dense codes 1-14
   * above. The initial capacity of 14 matches the number of entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each put pairs a layout resource with its code. A layout missing here is invisible to both
    // getDataBinder overloads, even if the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_e_q_setting, LAYOUT_ACTIVITYEQSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gesture_settings, LAYOUT_ACTIVITYGESTURESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_head_set_language_setting, LAYOUT_ACTIVITYHEADSETLANGUAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_headset_setting, LAYOUT_ACTIVITYHEADSETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lookup_headset, LAYOUT_ACTIVITYLOOKUPHEADSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_setting, LAYOUT_ACTIVITYMORESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_noise_reduction_mode, LAYOUT_ACTIVITYNOISEREDUCTIONMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_item, LAYOUT_ACTIVITYSETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_down_time_setting, LAYOUT_ACTIVITYSHOWDOWNTIMESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_headset_device, LAYOUT_DIALOGADDHEADSETDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_round_corner, LAYOUT_DIALOGROUNDCORNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_headset_home, LAYOUT_FRAGMENTHEADSETHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_heart_card_tips, LAYOUT_LAYOUTHEARTCARDTIPS);
  }

  /**
   * Builds a binding for a single inflated root view. Unknown layout ids return null. Known ids
   * require the view's tag to be present and to equal the expected tag string; otherwise an
   * exception is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_base maps to 12 and reaches case LAYOUT_FRAGMENTBASE. A layout id
    // not put in the table maps to 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is confirmed as one of the fourteen, so views of
      // other layouts are never required to carry a tag.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked. It fails here with
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEQSETTING: {
          // The literal is on the left of equals, so a non-String tag object is simply unequal and
          // goes on to the throw below.
          if ("layout/activity_e_q_setting_0".equals(tag)) {
            return new ActivityEQSettingBindingImpl(component, view);
          }
          // A mismatched tag ends here with IllegalArgumentException that includes the received
          // value. For example, "layout/activity_more_setting_0" on a view passed with
          // R.layout.activity_e_q_setting.
          throw new IllegalArgumentException("The tag for activity_e_q_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGESTURESETTINGS: {
          if ("layout/activity_gesture_settings_0".equals(tag)) {
            return new ActivityGestureSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gesture_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEADSETLANGUAGESETTING: {
          if ("layout/activity_head_set_language_setting_0".equals(tag)) {
            return new ActivityHeadSetLanguageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_head_set_language_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEADSETSETTING: {
          if ("layout/activity_headset_setting_0".equals(tag)) {
            return new ActivityHeadsetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_headset_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOOKUPHEADSET: {
          if ("layout/activity_lookup_headset_0".equals(tag)) {
            return new ActivityLookupHeadsetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lookup_headset is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMORESETTING: {
          if ("layout/activity_more_setting_0".equals(tag)) {
            return new ActivityMoreSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOISEREDUCTIONMODE: {
          if ("layout/activity_noise_reduction_mode_0".equals(tag)) {
            return new ActivityNoiseReductionModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_noise_reduction_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGITEM: {
          if ("layout/activity_setting_item_0".equals(tag)) {
            return new ActivitySettingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWDOWNTIMESETTING: {
          if ("layout/activity_show_down_time_setting_0".equals(tag)) {
            return new ActivityShowDownTimeSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_down_time_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDHEADSETDEVICE: {
          if ("layout/dialog_add_headset_device_0".equals(tag)) {
            return new DialogAddHeadsetDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_headset_device is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGROUNDCORNER: {
          if ("layout/dialog_round_corner_0".equals(tag)) {
            return new DialogRoundCornerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_round_corner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHEADSETHOME: {
          if ("layout/fragment_headset_home_0".equals(tag)) {
            return new FragmentHeadsetHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_headset_home is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHEARTCARDTIPS: {
          if ("layout/layout_heart_card_tips_0".equals(tag)) {
            return new LayoutHeartCardTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_heart_card_tips is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-root variant: it returns null for a null or empty array and reads the tag from views[0]
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is inspected. A known layout whose first view has no tag throws
      // here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so every known layout that passes the tag check ends at return
      // null below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. A null or unknown tag gives 0. Example:
   * "layout/fragment_base_0" returns R.layout.fragment_base, while "layout/fragment_base_1"
   * returns 0 because only the _0 tags are registered.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing of tmpVal; unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding variable id. Only id 0, "_all", is registered, and
   * SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.tormeria.module.over.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its table is built on first use of the class, which happens on the first convertBrIdToString
   * call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 is the same value as BR._all.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Built on the first getLayoutId call with a non-null tag. It holds the same fourteen layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag instead of resource id, so the two tables must be
   * edited together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // The tag literals here match the ones getDataBinder compares against, so changing a tag on
      // one side alone breaks that layout's lookup.
      sKeys.put("layout/activity_e_q_setting_0", com.tormeria.hainotefit.R.layout.activity_e_q_setting);
      sKeys.put("layout/activity_gesture_settings_0", com.tormeria.hainotefit.R.layout.activity_gesture_settings);
      sKeys.put("layout/activity_head_set_language_setting_0", com.tormeria.hainotefit.R.layout.activity_head_set_language_setting);
      sKeys.put("layout/activity_headset_setting_0", com.tormeria.hainotefit.R.layout.activity_headset_setting);
      sKeys.put("layout/activity_lookup_headset_0", com.tormeria.hainotefit.R.layout.activity_lookup_headset);
      sKeys.put("layout/activity_more_setting_0", com.tormeria.hainotefit.R.layout.activity_more_setting);
      sKeys.put("layout/activity_noise_reduction_mode_0", com.tormeria.hainotefit.R.layout.activity_noise_reduction_mode);
      sKeys.put("layout/activity_setting_item_0", com.tormeria.hainotefit.R.layout.activity_setting_item);
      sKeys.put("layout/activity_show_down_time_setting_0", com.tormeria.hainotefit.R.layout.activity_show_down_time_setting);
      sKeys.put("layout/dialog_add_headset_device_0", com.tormeria.hainotefit.R.layout.dialog_add_headset_device);
      sKeys.put("layout/dialog_round_corner_0", com.tormeria.hainotefit.R.layout.dialog_round_corner);
      sKeys.put("layout/fragment_base_0", com.tormeria.hainotefit.R.layout.fragment_base);
      sKeys.put("layout/fragment_headset_home_0", com.tormeria.hainotefit.R.layout.fragment_headset_home);
      sKeys.put("layout/layout_heart_card_tips_0", com.tormeria.hainotefit.R.layout.layout_heart_card_tips);
    }
  }
}
