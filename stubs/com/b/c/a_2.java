// Stand-in for an animation helper library known here only by its obfuscated name (it can't be had
// here): a_2 sets a view's alpha directly.
package com.b.c;

import android.view.View;

public class a_2 {
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
