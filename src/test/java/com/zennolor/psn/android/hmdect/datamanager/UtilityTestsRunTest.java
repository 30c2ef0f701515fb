package com.zennolor.psn.android.hmdect.datamanager;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennolor.psn.android.hmdect.datamanager.test.UtilityTest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The datamanager/test classes of the general settings and the base list run on the real providers; each
 * result line they write says true. (Their Defect cases hand over a null resolver or column and throw, as the
 * utilities do; the handset, export, access point and call log classes test an older database.)
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTestsRunTest {

    @Test
    public void everyCasePasses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<String>();
        int lines = 0;
        for (String name : new String[] {"GeneralSettings", "BaseInfo"}) {
            Class<?> cls = Class.forName("com.zennolor.psn.android.hmdect.datamanager.test." + name + "UtilityTest");
            UtilityTest t = (UtilityTest) cls.getConstructor(Context.class).newInstance(context);
            Method[] methods = cls.getDeclaredMethods();
            // the cases on the fresh database first, then the others, each group by name
            java.util.Arrays.sort(methods, (a, b) -> (a.getName().contains("DBInitialize") ? "0" : "1").concat(a.getName())
                    .compareTo((b.getName().contains("DBInitialize") ? "0" : "1").concat(b.getName())));
            for (Method m : methods) {
                if (m.getName().startsWith("test") && m.getParameterTypes().length == 0) {
                    try {
                        m.invoke(t);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        if (!m.getName().contains("Defect") && !m.getName().contains("SemiNormal")) {
                            failed.add(name + "." + m.getName() + " threw " + e.getCause());
                        }
                    }
                }
            }
            String result = ReflectionHelpers.getField(t, "mResult");
            for (String line : result.split("\n")) {
                if (line.isEmpty()) continue;
                lines++;
                if (!line.endsWith(", true")) failed.add(name + ": " + line);
            }
        }
        assertTrue(String.valueOf(lines), lines > 80);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
