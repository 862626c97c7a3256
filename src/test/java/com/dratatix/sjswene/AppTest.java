package com.dratatix.sjswene;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.utils.AppConfig;
import com.dratatix.sjswene.utils.FilterConfigUtil;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.SplashAdManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test starts like a fresh install against the in-process back end: Robolectric gives every
 * test a new application, so the app's process-wide singletons are pointed at it again. By
 * default the privacy terms were agreed at an earlier start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshInstall() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ((Map<?, ?>) staticField(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        staticField(SplashAdManager.class, "instance").set(null, null);
        staticField(FilterConfigUtil.class, "instance").set(null, null);
        MyApplication.isSdkInitialized = false;
        LocalizationUtil.loginOut();
        if (privacyAgreed()) {
            AppConfig.saveAppNotFirstState();
            RuntimeEnvironment.getApplication().onCreate();
        }
    }

    /** Whether the user agreed to the privacy terms at an earlier start (then the SDKs start with the app). */
    protected boolean privacyAgreed() {
        return true;
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
