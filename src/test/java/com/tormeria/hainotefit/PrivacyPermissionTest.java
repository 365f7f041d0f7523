package com.tormeria.hainotefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tormeria.hainotefit.view.app.PrivacyPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionTest {
    @Test
    public void agreeShowsPermissionsThenReturnsOk_refuseCancels() {
        ActivityController<PrivacyPermissionActivity> agree = Robolectric.buildActivity(PrivacyPermissionActivity.class).setup();
        PrivacyPermissionActivity activity = agree.get();
        activity.findViewById(R.id.ture).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_scrollview).getVisibility());
        activity.findViewById(R.id.tv_know).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        PrivacyPermissionActivity refused = Robolectric.buildActivity(PrivacyPermissionActivity.class).setup().get();
        refused.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
    }
}
