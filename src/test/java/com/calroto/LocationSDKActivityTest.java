/*
 * Drives LocationSDKActivity under Robolectric. Each test first calls open(), which builds the
 * screen from an intent carrying one extra value. fix() then pushes a location straight into the
 * activity's private locationListener through reflection and returns the sign button, so open()
 * must come before fix(). The tests check the button's enabled state and the drawable its
 * background was created from. setUp clears the preferences singleton so each test builds a new
 * one.
 */
package com.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.calroto.study.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Location sign-in screen. The page's extras all share the key "", so one value fills them. */
@RunWith(RobolectricTestRunner.class)
public class LocationSDKActivityTest {

    /**
     * Replaced by every open(), so a Button taken from an earlier screen no longer belongs to this
     * activity; the tests take it again from fix().
     */
    private LocationSDKActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetPreferences();
    }

    /** Starts the screen the way MainActivity's signinglocation bridge does. */
    private void open(String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSDKActivity.class);
        intent.putExtra("", value);
        // setup() takes the activity through create, start, resume and visible, so the map
        // overlays and the permission request exist before any assertion.
        activity = Robolectric.buildActivity(LocationSDKActivity.class, intent).setup().get();
    }

    /** Delivers a fix to the listener the activity registered on its location client, as the SDK does. */
    private Button fix(double latitude, double longitude, int errorCode) throws Exception {
        // The listener is private, so it is read by reflection; without setAccessible, field.get
        // throws IllegalAccessException.
        Field field = LocationSDKActivity.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The tests use 0 for a fix the screen acts on and 12 for one it ignores.
        location.setErrorCode(errorCode);
        ((AMapLocationListener) field.get(activity)).onLocationChanged(location);
        // Runs whatever the listener posted to the main looper, so the button is updated before it
        // is returned.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.sign_button);
    }

    private int background(Button button) {
        // Gives the resource id the background drawable was inflated from, so it can be compared
        // with R.drawable ids.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void screenAndMapFilledFromIntentAndFixAtSigningPointEnablesSigning() throws Exception {
        open("0");
        assertEquals("0", ((TextView) activity.findViewById(R.id.table_title)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.area)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.point)).getText().toString());

        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(1, map.getCircles().size());
        // A zero radius means only a fix exactly at the marker's position is inside the area.
        assertEquals(0, map.getCircles().get(0).getRadius(), 0); // the signing area from the intent
        assertEquals(1, map.getMarkers().size());
        assertEquals(0, map.getMarkers().get(0).getPosition().latitude, 0);
        assertTrue(map.isMyLocationEnabled());
        assertNotNull(map.getMyLocationStyle());

        // With a distance of 0 from (0, 0), this fix is not outside the 0 m radius.
        Button sign = fix(0, 0, 0);
        assertTrue(sign.isEnabled());
        assertEquals(R.drawable.rectangle, background(sign));
    }

    /** A denied location permission is asked for again only while Android would still show the prompt. */
    @Test
    public void deniedPermissionIsAskedAgainOnlyWhilePromptable() {
        open("0");
        // Kept by identity; a later request replaces this object, which is how assertSame and
        // assertNotSame tell whether the activity asked again.
        Object asked = shadowOf((Activity) activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(257, new String[]{""}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf((Activity) activity).getLastRequestedPermission()); // denied for good: no loop

        // Makes shouldShowRequestPermissionRationale return true, so the next denial counts as one
        // Android would still prompt for.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("", true);
        activity.onRequestPermissionsResult(257, new String[]{""}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(asked, shadowOf((Activity) activity).getLastRequestedPermission());
    }

    @Test
    public void signButtonFollowsDistanceErrorsAndDoneState() throws Exception {
        open("0"); // signing area 0 m around (0, 0)
        // One degree of longitude at the equator is about 40,075 km / 360 ≈ 111.3 km, so 0.001° is
        // about 111 m, well outside a 0 m radius.
        Button sign = fix(0, 0.001, 0); // about 111 m away
        assertFalse(sign.isEnabled());
        assertEquals(R.drawable.rectangle_disabled, background(sign));
        fix(0, 0, 0);
        assertTrue(sign.isEnabled());
        // Error code 12 with the same out-of-area position leaves the button as the previous good
        // fix set it.
        fix(0, 0.001, 12); // a failed fix changes nothing
        assertTrue(sign.isEnabled());

        open("1"); // state 1: already signed, even at the signing point (1, 1)
        // The done state wins over distance: a fix exactly at the point still leaves the button
        // disabled, with the completed background.
        sign = fix(1, 1, 0);
        assertFalse(sign.isEnabled());
        assertEquals(R.drawable.rectangle_completed, background(sign));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_time).getVisibility());
    }
}
