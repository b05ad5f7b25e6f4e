// Stand-in for the engine's obfuscated string ids; each resource's text is only its own name.
package org.cocos2dx.lib;

import com.ralverex.R;

public final class c0_2 {
    public static final int a = R.string.c0_2_a;
    public static final int c = R.string.c0_2_c;
    public static final int e = R.string.c0_2_e;
    public static final int f = R.string.c0_2_f;
}
