// Stand-in for an animation helper library known here only by its obfuscated name (it can't be had
// here): c plays animations together; it hands on to android.animation.AnimatorSet.
package com.b.a;

import android.animation.AnimatorSet;

public class c {
    private final AnimatorSet set = new AnimatorSet();

    /** Plays the given animation; the builder's a(j) adds one to play with it. */
    public Builder a(j animation) {
        return new Builder(set.play(animation.animator));
    }

    /** Duration in ms. */
    public c b(long duration) {
        set.setDuration(duration);
        return this;
    }

    /** Start. */
    public void a() {
        set.start();
    }

    public static class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder a(j animation) {
            builder.with(animation.animator);
            return this;
        }
    }
}
