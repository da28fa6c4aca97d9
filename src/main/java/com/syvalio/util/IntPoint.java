/*
 * An immutable pair of int coordinates, as taken by Rect.pointInRect.
 */
package com.syvalio.util;

public class IntPoint
{
    public final int x;
    public final int y;
    
    public IntPoint(int _x,int _y)
    {
        x=_x;
        y=_y;
    }
}
