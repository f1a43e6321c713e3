/*
 * Reads public.xml as text and checks each pinned entry twice: the R field of that type and name
 * must hold the pinned number, and the app's resources must resolve that number back to the same
 * package, type and name.
 */
package com.braroza.cn.movie;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit wrote resource ids as numbers: public.xml pins each, and the R that the code names keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyPinnedIdKeepsItsNumberInRAndResolvesToItsResource() throws Exception {
        // Only attributes written in the order type, name, id, with lowercase hex, are matched; an
        // entry written otherwise is not counted, and the final count then fails.
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"")
                .matcher(Files.readString(Paths.get("src/main/res/values/public.xml")));
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int pins = 0;
        while (pin.find()) {
            // Parsed unsigned so that an id with its top bit set still fits an int instead of
            // failing as out of range.
            int id = Integer.parseUnsignedInt(pin.group(3), 16);
            // R$ plus the type is the binary name of R's nested class; getInt(null) reads its
            // static field.
            assertEquals(id, Class.forName("com.braroza.cn.movie.R$" + pin.group(1)).getField(pin.group(2)).getInt(null));
            assertEquals("com.braroza.cn.movie:" + pin.group(1) + "/" + pin.group(2), res.getResourceName(id));
            pins++;
        }
        assertEquals(85, pins);
    }
}
