/*
 * Supplies an array of angles for a given child count and sweep value.
 */
package com.fenleno.taptapcomic.createbutton;

public interface IDegreeProvider {

    float[] getDegrees(int childCount, float sweepValue);
}
