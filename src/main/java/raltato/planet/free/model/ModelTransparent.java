/*
 * Uses the same drawing path as its siblings: front faces are culled so the back-facing side of
 * the mesh is drawn. While Wallpaper.AnimationNoOff is set, each draw rebuilds the UV buffer from
 * a shifted working copy.
 */
package raltato.planet.free.model;

import android.content.Context;

import raltato.planet.free.Wallpaper;

import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class ModelTransparent extends Model {

    int slogaemoeA;
    float textpos, speedAnimation;
    float tCoordsA[];
    protected FloatBuffer mTexBufferA;
    protected int index;


    public ModelTransparent(Context context, int objResource, float speedAnimation, int slogaemoeA){
        super(context,objResource);
        this.speedAnimation = speedAnimation;
        this.slogaemoeA = slogaemoeA;
        this.tCoordsA = Arrays.copyOf(tCoords, tCoords.length);
        this.textpos = tCoords[0] + 1;
        // The first buffer holds the loaded UVs, so if animation is off from the start the texture
        // is drawn unshifted.
        this.mTexBufferA = makeFloatBuffer(tCoordsA);
    }


    @Override
    public void draw(GL10 gl) {
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_FRONT);
        if (Wallpaper.AnimationNoOff) {mTexBufferA = smehenieFloatBuffer();}
        gl.glVertexPointer(NUM_VERTEX_COORDS, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormalBuffer);
        gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBufferA);
        gl.glDrawElements(GL10.GL_TRIANGLES, mIndexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

    public FloatBuffer  smehenieFloatBuffer() {
        // Shifts every slogaemoeA-th value by speedAnimation * AnimationNumber, and must be
        // positive. Once the first value passes the limit, all values reset. A new buffer is built
        // on every call.
        for (index = 0; index < tCoordsA.length; index = index + slogaemoeA) {
            // tCoordsA[0] is both the first value shifted and the one tested, so the pass that
            // pushes it past textpos resets to the loaded copy at its following step. With
            // slogaemoeA 3 the shift hits indices 0, 3 and 6, which are u, v and u values in turn.
            if (tCoordsA[0] <= textpos) {
                tCoordsA[index] = tCoordsA[index] + speedAnimation * Wallpaper.AnimationNumber;
            }else {tCoordsA = Arrays.copyOf(tCoords, tCoords.length);break;}
        }
        return makeFloatBuffer(tCoordsA);
    }

}
