/*
 * Reads R.java as text and pulls out every int constant along with the name of the class it sits
 * under. Each value is compared with the same field on the compiled R, found by reflection, and
 * the names that differ are collected.
 */
package com.zenlalio.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** aapt's R keeps the number of the first commit's R.java for every name both hold (res/values/public.xml). */
public class RNumbersTest {

    @Test
    public void aaptNumbersEqualTheFirstCommitsR() throws Exception {
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        String source = new String(Files.readAllBytes(
                Paths.get("src/main/java/com/zenlalio/android/calendar/R.java")), StandardCharsets.UTF_8);
        // Group 1 is a class name. Otherwise group 2 is a field name and group 3 its hex or
        // decimal value, which Integer.decode parses either way.
        Matcher m = Pattern.compile("class (\\w+)|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(source);
        String type = null;
        int compared = 0;
        List<String> differ = new ArrayList<>();
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
                continue;
            }
            // Constants under the styleable class are skipped and not counted.
            if ("styleable".equals(type)) {
                continue;
            }
            int expected = Integer.decode(m.group(3));
            try {
                int actual = Class.forName(R.class.getName() + "$" + type).getField(m.group(2)).getInt(null);
                compared++;
                if (actual != expected) {
                    differ.add(type + "." + m.group(2));
                }
            } catch (ClassNotFoundException | NoSuchFieldException notDefinedInRes) {
                // a resource the code does not use: res/ need not define it
            }
        }
        // Requiring more than 900 compared names guards against a pattern that silently matches
        // almost nothing.
        assertTrue(compared > 900);
        assertEquals(new ArrayList<String>(), differ);
    }
}
