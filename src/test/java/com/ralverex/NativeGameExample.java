/*
 * run starts the activity, then reads the script line by line: "iap" lines extend the shadow's id
 * list and consumable set before later calls read them, blank lines and lines opening with # are
 * skipped, and any other line is a bridge method name followed by |-separated arguments handed to
 * call. call resolves the method reflectively, converts each argument by parameter type, invokes
 * it and idles, then prints everything before the next line runs, so the output follows script
 * order.
 */
package com.ralverex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The native game's part: runs the bridge calls of the file -Dexample.calls names, as JNI would,
 * and prints each return value, native callback and started activity (README: the format).
 */
public class NativeGameExample extends GameTest {
    @Test
    public void run() throws Exception {
        List<String> iapIds = new ArrayList<>();
        start();
        for (String line : Files.readAllLines(new File(System.getProperty("example.calls")).toPath())) {
            // Limit -1 keeps trailing empty fields, so "name|" still gives one empty argument.
            String[] args = line.split("\\|", -1);
            String name = args[0].trim();
            if (name.startsWith("iap ")) {
                String[] words = name.split("\\s+");
                iapIds.add(words[1]);
                // A line such as "iap coins consumable" also marks the id as consumable; the id is
                // always the second word.
                if (line.endsWith(" consumable")) {
                    NativeGameShadow.consumableIds.add(words[1]);
                }
                // The array is rebuilt after each iap line, so a bridge call sees every id
                // declared above it.
                NativeGameShadow.iapIds = iapIds.toArray(new String[0]);
            } else if (!name.isEmpty() && !name.startsWith("#")) {
                call(name, args);
            }
        }
    }

    private void call(String name, String[] args) throws Exception {
        Method method = null;
        // The last public method with that name wins; overloads are not told apart by argument
        // count.
        for (Method candidate : BigFishNativeBridge.class.getMethods()) {
            method = candidate.getName().equals(name) ? candidate : method;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // Absent arguments become ""; for an int parameter that makes parseInt throw
            // NumberFormatException.
            String arg = i + 1 < args.length ? args[i + 1].trim() : "";
            values[i] = convert(types[i], arg);
            shown.add(arg);
        }
        // A null receiver, so bridge methods are invoked as statics.
        Object result = method.invoke(null, values);
        idle();
        System.out.println("> " + name + "(" + String.join(", ", shown) + ")" + (method.getReturnType() == void.class ? "" : " = " + result));
        for (String callback : calls) {
            System.out.println("  < " + callback);
        }
        // Cleared so the next call prints only its own callbacks.
        calls.clear();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  started " + started.getAction() + " " + started.getData());
        }
    }

    /** byte[]: a file whose bytes are passed; Map: "key=value,key=value". */
    private static Object convert(Class<?> type, String arg) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == byte[].class) {
            return Files.readAllBytes(new File(arg).toPath());
        } else if (type == Map.class) {
            Map<String, String> map = new HashMap<>();
            // "a=1, b=2" gives a=1 and b=2 after trimming; a pair without = throws, since keyValue
            // then has one element.
            for (String pair : arg.split(",")) {
                String[] keyValue = pair.split("=", 2);
                map.put(keyValue[0].trim(), keyValue[1].trim());
            }
            return map;
        }
        return arg;
    }
}
