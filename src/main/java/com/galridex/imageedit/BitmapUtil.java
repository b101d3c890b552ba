/*
 * Static Bitmap helpers: one crops away the empty border around content, the other copies a GL
 * surface's pixels into an ARGB_8888 Bitmap. The two methods share no state.
 */
package com.galridex.imageedit;

import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class BitmapUtil
{
    public static Bitmap removeTransparency( Bitmap bitmap )
    {
        int imgHeight = bitmap.getHeight();
        int imgWidth  = bitmap.getWidth();

        // Bounds default to the whole bitmap when no opaque pixel is found
        int smallX=0,largeX=imgWidth,smallY=0,largeY=imgHeight;
        int i,j;
        int[] pixels = new int[imgWidth * imgHeight];

        // Pixels are row-major with a stride of the width, so pixel (x, y) sits at index x + y *
        // width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(),0, 0, bitmap.getWidth(), bitmap.getHeight());

        // A pixel counts as content when its whole ARGB int is nonzero, so only 0x00000000 is
        // empty and a transparent pixel with colour bits still stops the scan. Example: a 4x3
        // bitmap whose only nonzero pixel is (2,1) gives smallX 2, smallY 1, largeX 3, largeY 2, a
        // 1x1 crop.
        outerLoop:
        for(i = 0; i < bitmap.getWidth(); i++)
        {
            for(j = 0; j < bitmap.getHeight(); j++)
            {
                if(pixels[i+ (j*bitmap.getWidth())] !=0)
                {
                    smallX=i;
                    break outerLoop;
                }
            }
        }
        outerLoop:
        for(i = 0; i < bitmap.getHeight(); i++)
        {
            // Starting at smallX skips columns already known to be empty.
            for(j=smallX;j<bitmap.getWidth();j++)
            {
                if(pixels[j+ (i*bitmap.getWidth())] !=0)
                {
                    smallY=i;
                    break outerLoop;
                }
            }
        }

        outerLoop:
        for(i = bitmap.getWidth()-1; i >= smallX; i--)
        {
            for(j = bitmap.getHeight()-1; j >= smallY; j--)
            {
                if(pixels[i+ (j*bitmap.getWidth())] !=0)
                {
                    // The large bounds are exclusive, hence the +1, so largeX - smallX is the crop
                    // width.
                    largeX=i+1;
                    break outerLoop;
                }
            }
        }
        outerLoop:
        for(i = bitmap.getHeight()-1; i >= smallY; i--)
        {
            for(j = bitmap.getWidth()-1; j >= smallX; j--)
            {
                if(pixels[j+ (i*bitmap.getWidth())] !=0)
                {
                    largeY=i+1;
                    break outerLoop;
                }
            }
        }
        return Bitmap.createBitmap( bitmap, smallX,smallY,largeX - smallX, largeY - smallY );
    }

    public static Bitmap createBitmapFromGLSurface( GLSurfaceView glsurface, GL10 gl )
    {
        int width = glsurface.getWidth();
        int height= glsurface.getHeight();
        // A zero-width or zero-height surface makes the final createBitmap throw
        // IllegalArgumentException.
        int bitmapBuffer[] = new int[ width * height ];
        int bitmapSource[] = new int[ width * height ];
        IntBuffer mIntBuffer = IntBuffer.wrap(bitmapBuffer);
        mIntBuffer.position(0);

        try
        {
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA,GL10.GL_UNSIGNED_BYTE, mIntBuffer);
            int offset1, offset2;
        // Flip vertically and swap the red and blue channels
        for ( int i = 0; i < height; i++ )
        {
            offset1 = i * width;
            // GL returns rows starting from the bottom of the surface, so row i is written to row
            // height - i - 1.
            offset2 = ( height - i - 1 ) * width;
            for ( int j = 0; j < width; j++ )
            {
                int texturePixel = bitmapBuffer[offset1 + j];
                int blue = ( texturePixel >> 16 ) & 0xff;
                int red = ( texturePixel << 16 ) & 0x00ff0000;
                // Example: 0xAABBGGRR gives blue 0xBB and red 0x00RR0000, and keeping alpha and
                // green yields 0xAARRGGBB.
                int pixel = ( texturePixel & 0xff00ff00 ) | red | blue;
                bitmapSource[offset2 + j] = pixel;
            }
        }

        }
        catch ( GLException gle )
        {
            // Callers get null when the read fails and must handle it.
            return null;
        }

        return Bitmap.createBitmap( bitmapSource, width, height, Bitmap.Config.ARGB_8888 );
    }
}
