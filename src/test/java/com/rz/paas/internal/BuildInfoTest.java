/*
 * Robolectric tests of BuildInfo's device and application strings, which set Build fields through
 * ShadowBuild and, for the SDK level, through reflection on Build.VERSION.SDK_INT.
 */
package com.rz.paas.internal;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BuildInfoTest {

    @Test
    public void deviceInfo() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setDevice("Shiba");
        // The expected values are lower-cased ("Pixel 8" becomes "pixel 8") and joined as
        // key=value pairs separated by slashes, ending with the live SDK level.
        assertEquals("manufacturer=google/mode=pixel 8/product=google/device=shiba/systemversion="
                + Build.VERSION.SDK_INT, BuildInfo.getDeviceInfo());
    }

    @Test
    public void samsungCs02OnApi19IsSimulator() {
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("cs02ve3g");
        ShadowBuild.setId("KOT49H");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is final, so reflection sets it; the finally block restores it so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            assertTrue(BuildInfo.getDeviceInfo().startsWith("manufacturer=simulator/"));
            // The same brand, device and SDK with a different build id must not be reported as a
            // simulator.
            ShadowBuild.setId("KOT49AB1");
            assertFalse(BuildInfo.getDeviceInfo().startsWith("manufacturer=simulator/"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void applicationInfoWithoutContext() {
        // A null context gives empty strings instead of throwing.
        assertEquals("", BuildInfo.getApplicationInfo(null));
        assertEquals("", BuildInfo.getAppVersion(null));
    }
}
