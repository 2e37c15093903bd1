// Stand-in for a renderable attached to a Sceneform node: its material, and its model's animation
// as a one-second animator.
package com.google.ar.sceneform.rendering;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class RenderableInstance {
    private Material material;

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    public Animator animate(boolean repeat) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        return animator;
    }
}
