// Stand-in for an animation helper library known here only by its obfuscated name (it can't be had
// here): j animates one property of a view; it hands on to android.animation.ObjectAnimator.
package com.b.a;

import android.animation.ObjectAnimator;

public class j {
    final ObjectAnimator animator;

    private j(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static j a(Object target, String propertyName, float... values) {
        return new j(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** Duration in ms. */
    public j b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Start. */
    public void a() {
        animator.start();
    }
}
