/*
 * Stand-in for com.daasuu.bl (not served by any registry): the side of a BubbleLayout that its
 * arrow points from.
 */
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
