package com.braroza.cn.movie;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code writes resource ids as numbers: each must resolve to the resource that public.xml pins to it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyNumberInTheCodeResolvesToItsPinnedResource() throws Exception {
        Map<Integer, String> pinned = new TreeMap<>();
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"")
                .matcher(Files.readString(Paths.get("src/main/res/values/public.xml")));
        while (pin.find()) {
            pinned.put(Integer.parseUnsignedInt(pin.group(3), 16), "com.braroza.cn.movie:" + pin.group(1) + "/" + pin.group(2));
        }
        Map<Integer, String> written = new TreeMap<>();
        Pattern literal = Pattern.compile("\\b0x7f[0-9a-fA-F]{6}\\b|\\b21[0-9]{8}\\b");
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java") && !p.getFileName().toString().matches("R(\\$\\w+)?\\.java"))
                    .collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher m = literal.matcher(Files.readString(source));
            while (m.find()) {
                String s = m.group();
                written.put(s.startsWith("0x") ? Integer.parseUnsignedInt(s.substring(2), 16) : Integer.parseInt(s), source.toString());
            }
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(85, written.size());
        assertEquals(written.keySet(), pinned.keySet());
        for (Map.Entry<Integer, String> e : pinned.entrySet()) {
            assertEquals(e.getValue(), res.getResourceName(e.getKey()));
        }
    }
}
