/*
 * Reads an OBJ-style text resource and turns its triangles into direct buffers for OpenGL ES 1.x.
 * The constructor sorts the lines by prefix into position, normal, UV and face lists. It then
 * copies each face corner's position, UV and normal into flat arrays, so corners are never shared
 * between triangles. The buffers are built once and draw only binds them, while subclasses reuse
 * tCoords and makeFloatBuffer to supply changed UVs.
 */
package raltato.planet.free.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

//ОСНОВНОЙ КЛАСС ВОРМИРОВАНИЯ ОБЪЕКТОВ
public class Model {

    protected final int NUM_FACE_VERTICES = 3;
    protected final int NUM_VERTEX_COORDS = 3;
    protected final int NUM_NORMALE_COORDS = 3;
    protected final int NUM_TEX_COORDS = 2;
    protected float[] vCoords;
    protected float[] nCoords;
    protected float[] tCoords;
    protected short[] iCoords;
    protected final FloatBuffer mVertexBuffer;
    protected final FloatBuffer mNormalBuffer;
    protected final FloatBuffer mTexBuffer;
    protected final ShortBuffer mIndexBuffer;


    public Model(Context context, int objResource) {

        // Raw text of each line kind is kept unparsed and in file order, so a face's 1-based
        // indices can pick a line by position.
        ArrayList<String> v = new ArrayList<String>();
        ArrayList<String> vn = new ArrayList<String>();
        ArrayList<String> vt = new ArrayList<String>();
        ArrayList<String> f = new ArrayList<String>();

        String line;
        InputStream is = context.getResources().openRawResource(objResource);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);

        try {
            while ((line = br.readLine()) != null) {

                // Positions match only with two spaces after the v, so a line such as "v 1 2 3"
                // with one space is not collected; substring(3) drops the prefix.
                if (line.startsWith("v  "))
                    v.add(line.substring(3));
                if (line.startsWith("vn "))
                    vn.add(line.substring(3));
                if (line.startsWith("vt "))
                    vt.add(line.substring(3));
                if (line.startsWith("f "))
                    f.add(line.substring(2));

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { br.close(); } catch (IOException e) { e.printStackTrace(); }
        }

        // These sizes assume every face line lists exactly three corners: 10 faces give 90
        // position floats, 90 normal floats, 60 UV floats and 30 indices, and a four-corner face
        // would write past them.
        vCoords = new float[f.size() * NUM_FACE_VERTICES * NUM_VERTEX_COORDS];
        nCoords = new float[f.size() * NUM_FACE_VERTICES * NUM_NORMALE_COORDS];
        tCoords = new float[f.size() * NUM_FACE_VERTICES * NUM_TEX_COORDS];
        iCoords = new short[f.size() * NUM_FACE_VERTICES];

        int vertex = 0, index = 0, texture = 0, normale = 0;

        for (String face : f) {

            String[] atri = face.split(" ");

            for (String coord : atri) {

                // The array slot is taken before index++ runs on the right, so entry i gets value
                // i and indices run 0, 1, 2 in the order the corners are expanded.
                iCoords[index] = (short) index++;

                String indices[];
                indices = coord.split("/");

                String _v = v.get(Integer.parseInt(indices[0]) - 1);
                String _vt = vt.get(Integer.parseInt(indices[1]) - 1);
                String _vn = vn.get(Integer.parseInt(indices[2]) - 1);

                // Each referenced line must hold exactly three numbers. Of a UV line only the first
                // two, u and v, are taken.
                String[] suf = _v.split(" ");
                String[] sufNormale = _vn.split(" ");
                String[] sufTextureCoord = _vt.split(" ");

                //Добавляем вершины
                for (String item : suf) vCoords[vertex++] = Float.parseFloat(item);
                //Добавляем текстурные координаты
                for (int i = 0; i < NUM_TEX_COORDS; i++) tCoords[texture++] = Float.parseFloat(sufTextureCoord[i]);
                //Добавляем нормали
                for (String item : sufNormale) nCoords[normale++] = Float.parseFloat(item);
            }

        }

        mVertexBuffer = makeFloatBuffer(vCoords);
        mNormalBuffer = makeFloatBuffer(nCoords);
        mTexBuffer = makeFloatBuffer(tCoords);
        mIndexBuffer = makeShortBuffer(iCoords);

    }


    protected FloatBuffer makeFloatBuffer(float[] arr) {
        // Four bytes per float in native order; rewinding to 0 lets GL read from the first value.
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        fb.position(0);
        return fb;
    }

    private ShortBuffer makeShortBuffer(short[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer ib = bb.asShortBuffer();
        ib.put(arr);
        ib.position(0);
        return ib;
    }


    public void draw(GL10 gl) {
        // Counter-clockwise triangles are front faces and back faces are culled; remaining()
        // covers every index because the buffer was rewound.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        gl.glVertexPointer(NUM_VERTEX_COORDS, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormalBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, mIndexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

}
