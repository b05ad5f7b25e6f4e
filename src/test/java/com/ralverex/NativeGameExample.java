package com.ralverex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralverex.bigfish.BigFishNativeBridge;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The native game's part: runs the bridge calls of the file that -Dexample.calls names, as JNI
 * would, and prints each return value, native callback and started activity. The README gives the
 * file's format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralverex.bigfish", shadows = NativeGameShadow.class)
public class NativeGameExample {
    @Test
    public void run() throws Exception {
        NativeGameShadow.reset();
        List<String> iapIds = new ArrayList<>();
        Robolectric.buildActivity(FriendsActivity.class).setup();
        File calls = new File(System.getProperty("example.calls", "examples/calls.txt"));
        for (String line : Files.readAllLines(calls.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\\|", -1);
            String name = parts[0].trim();
            if (name.isEmpty() || name.startsWith("#")) {
                continue;
            }
            if (name.startsWith("iap ")) {
                String[] words = name.split("\\s+");
                iapIds.add(words[1]);
                if (words.length > 2 && words[2].equals("consumable")) {
                    NativeGameShadow.consumableIds.add(words[1]);
                }
                NativeGameShadow.iapIds = iapIds.toArray(new String[0]);
                continue;
            }
            call(name, Arrays.copyOfRange(parts, 1, parts.length));
        }
    }

    private static void call(String name, String[] args) throws Exception {
        Method method = Arrays.stream(BigFishNativeBridge.class.getMethods())
                .filter(m -> m.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No bridge method " + name));
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(types[i], i < args.length ? args[i].trim() : "");
        }
        Object result = method.invoke(null, values);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> " + name + "(" + String.join(", ", Arrays.copyOf(args, Math.min(args.length, types.length))).trim() + ")"
                + (method.getReturnType() == void.class ? "" : " = " + result));
        List<String> callbacks = new ArrayList<>(NativeGameShadow.calls);
        NativeGameShadow.calls.clear();
        for (String callback : callbacks) {
            System.out.println("  < " + callback);
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  started " + started.getAction() + " " + started.getData());
        }
    }

    /**
     * byte[] arguments name a file whose bytes are passed; maps are written "key=value,key=value".
     */
    private static Object convert(Class<?> type, String arg) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == byte[].class) {
            return Files.readAllBytes(new File(arg).toPath());
        } else if (type == Map.class) {
            Map<String, String> map = new HashMap<>();
            for (String pair : arg.split(",")) {
                String[] keyValue = pair.split("=", 2);
                map.put(keyValue[0].trim(), keyValue.length > 1 ? keyValue[1].trim() : "");
            }
            return map;
        }
        return arg;
    }
}
