/*
 * Extends Model with a scrolling texture: while Wallpaper.RotationNoOff is set, each draw shifts a
 * working copy of the UVs and binds a freshly built buffer, otherwise it binds the static buffer
 * from Model.
 */
package raltato.planet.free.model;

import android.content.Context;

import raltato.planet.free.Wallpaper;

import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class ModelAnimation extends Model {

    int slogaemoeA;
    float textpos, speedAnimation;
    float tCoordsA[];
    protected FloatBuffer mTexBufferA;
    protected int index;


    public ModelAnimation(Context context, int objResource, float speedAnimation, int slogaemoeA){
        super(context,objResource);
        this.speedAnimation = speedAnimation;
        this.slogaemoeA = slogaemoeA;
        this.tCoordsA = Arrays.copyOf(tCoords, tCoords.length);
        // Limit for the first UV value, one unit past its loaded value.
        this.textpos = tCoords[0] + 1;
    }


    @Override
    public void draw(GL10 gl) {
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        if (Wallpaper.RotationNoOff) {
            mTexBufferA = smehenieFloatBuffer();
            gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBufferA);
        } else {
            gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBuffer);
        }

        gl.glVertexPointer(NUM_VERTEX_COORDS, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormalBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, mIndexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

    public FloatBuffer  smehenieFloatBuffer() {
        // Shifts every slogaemoeA-th value by speedAnimation * AnimationNumber, and must be
        // positive. Once the first value passes the limit, all values reset and the pass stops.
        for (index = 0; index < tCoordsA.length; index = index + slogaemoeA) {
            // The test reads tCoordsA[0], which the first step of this pass has already moved.
            // With slogaemoeA 2 only u values change: with u0 at 0.2, speedAnimation 0.01 and
            // AnimationNumber 1, u0 passes 1.2 on about the 101st pass, and the check at index 2
            // of that same pass restores the loaded copy.
            if (tCoordsA[0] <= textpos) {
                tCoordsA[index] = tCoordsA[index] + speedAnimation * Wallpaper.AnimationNumber;
            }else {tCoordsA = Arrays.copyOf(tCoords, tCoords.length);break;}
        }
        return makeFloatBuffer(tCoordsA);
    }

}
