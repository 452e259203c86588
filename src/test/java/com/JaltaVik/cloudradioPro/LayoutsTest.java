package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /** Every layout inflates, lays out on a phone screen, and its binding class (where there is one) binds it. */
    @Test
    public void everyLayoutInflatesAndBinds() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppBaseTheme);
        FrameLayout parent = new FrameLayout(context);
        List<String> failed = new ArrayList<>();
        int bound = 0;
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                View v = LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), parent, false);
                boolean fullScreen = v.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, fullScreen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                Class<?> binding = bindingClass(name);
                if (binding != null) {
                    binding.getMethod("bind", View.class).invoke(null, v);
                    bound++;
                }
            } catch (Exception | Error e) {
                Throwable t = e.getCause() != null ? e.getCause() : e;
                failed.add(name + ": " + t);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        assertEquals("binding classes that bound their layout", 96, bound);
    }

    private static Class<?> bindingClass(String layout) {
        StringBuilder sb = new StringBuilder("com.JaltaVik.cloudradioPro.databinding.");
        for (String part : layout.split("_")) {
            if (part.isEmpty()) continue;
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return Class.forName(sb.append("Binding").toString());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
