/*
 * Immutable integer rectangle with corner x, y and size w, h; every transforming method returns a
 * new instance. The far edges are x + w and y + h, and pointInRect excludes them.
 */
package com.syvalio.util;

public class Rect
{
    public final int x;
    public final int y;
    public final int w;
    public final int h;
    
    public Rect(int _x,int _y,int _w,int _h)
    {
        x=_x;
        y=_y;
        w=_w;
        h=_h;
    }
    /**
     * With resize the corner moves but the far edges stay put: (0,0,10,10) offset by 2,3 gives
     * (2,3,8,7); without it the whole rectangle shifts.
     */
    public Rect offset(int dx,int dy,boolean resize)
    {
    	if (resize)
    		return new Rect(x + dx, y + dy, w - dx, h - dy);
    	else
    	return new Rect(x + dx, y + dy, w, h);
    }
    /**
     * Expands by dx and dy on every side, so (5,5,10,10) grown by 1,2 becomes (4,3,12,14).
     */
    public Rect grow(int dx,int dy)
    {
        return new Rect(x - dx, y - dy, w + (dx * 2), h + (dy * 2));
    }
    public boolean equals(Rect that)
    {
        return equals(that.x,that.y,that.w,that.h);
    }   
    public boolean equals(int _x,int _y,int _w,int _h)
    {
        return (x == _x && y == _y && w == _w && h == _h);
    }
    /**
     * Smallest rectangle covering both: (0,0,2,2) and (5,5,1,1) give (0,0,6,6).
     */
    public Rect union(Rect that)
    {
        int ex = Math.min(x, that.x);
        int ey = Math.min(y, that.y);
        int ew = Math.max(x + w,that.x + that.w) - ex;
        int eh = Math.max(y + h, that.y + that.h) - ey;
        return new Rect(ex, ey, ew, eh);
    }
    /**
     * Overlap is tested per axis with dimIntersects, so the rectangles must overlap on both x and
     * y.
     */
    public boolean intersects(Rect that)
    {
        if(dimIntersects(x, x + w, that.x, that.x + that.w))
        {
            if(dimIntersects(y, y + h, that.y, that.y + that.h))
                return true;
            else
                return false;
        }
        else
        {
            return false;
        }
    }
    public boolean intersects(int _x,int _y,int _w,int _h)
    {
        if(dimIntersects(x, x + w, _x, _x + _w))
        {
            if(dimIntersects(y, y + h, _y, _y + _h))
                return true;
            else
                return false;
        }
        else
        {
            return false;
        }
    }
    /**
     * Coinciding edges count, so a rectangle contains itself.
     */
    public boolean contains(Rect that)
    {
        return (x <= that.x && y <= that.y && (x + w) >= (that.x + that.w)
                && (y + h) >= (that.y + that.h));
    }
    public boolean pointInRect(IntPoint p)
    {
        // Half-open test: points on the left and top edges are inside, points on the right and
        // bottom edges are not.
        return (x <= p.x && (x + w) > p.x && y <= p.y && (y + h) > p.y);
    }
    /**
     * Spans overlap when the first covers the second or either end of the first falls inside the
     * second; spans that only touch, such as 0..5 and 5..9, do not count.
     */
    private boolean dimIntersects(int x1s, int x1e, int x2s, int x2e)
    {
        if(x1s <= x2s && x1e >= x2e)            
            return true;
        if(x1e > x2s && x1e <= x2e)            
            return true;
        if(x1s >= x2s && x1s < x2e)            
            return true;
        return false;
    }
}
