/*
 * Reaches FileProvider's private static sCache map by reflection and clears it in place, so the
 * next URI request rebuilds its roots from the current test's folders.
 */
package com.pelvelin.calculator;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots it first read in a static cache, and Robolectric gives each test its own
 * external-cache folder: tests that check an attachment forget the earlier test's roots first.
 */
final class FileProviderRoots {
    static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
