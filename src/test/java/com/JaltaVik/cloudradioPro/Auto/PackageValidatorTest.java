package com.JaltaVik.cloudradioPro.Auto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.JaltaVik.cloudradioPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Only this app, the system and the callers the xml lists may browse Android Auto's media tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageValidatorTest {

    @Test
    public void knowsThisAppAndTheSystemButNoUnlistedPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageValidator validator = new PackageValidator(app, R.xml.allowed_media_browser_callers);
        assertTrue(validator.isKnownCaller(app.getPackageName(), Process.myUid()));
        assertTrue(validator.isKnownCaller("android", Process.SYSTEM_UID));
        assertFalse(validator.isKnownCaller("com.example.other", 12345));
    }
}
