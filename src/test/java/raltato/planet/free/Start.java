/*
 * Makes the same service and engine calls the system makes when it shows the wallpaper, then
 * drives the renderer with RecordingGL for four frames. For each frame it prints which images are
 * loaded, which textures are bound and how many indices each draw uses. Before the third frame it
 * opens the first moon's screen, turns that moon on and picks its second image, so that frame
 * should show one load and a fifth draw.
 */
package raltato.planet.free;

import android.widget.CheckBox;
import android.widget.RadioButton;

import gl.RecordingGL;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import raltato.planet.free.preferences.PreferencesIIII;

/**
 * Runs the wallpaper as the system does, with the GL stand-in in place of the GL thread, and
 * prints what each frame draws. Not a test: it asserts nothing. See the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
        Wallpaper.WallpaperEngine engine = (Wallpaper.WallpaperEngine) wallpaper.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        RecordingGL recorder = new RecordingGL();
        // The renderer's callbacks are called directly, in the order a GL thread would make them.
        engine.renderer.onSurfaceCreated(recorder.gl, null);
        engine.renderer.onSurfaceChanged(recorder.gl, 1080, 1920);
        for (int frame = 1; frame <= 4; frame++) {
            if (frame == 3) {
                System.out.println("-- on the first moon's screen: show it and pick its second look");
                PreferencesIIII screen = Robolectric.setupActivity(PreferencesIIII.class);
                screen.findViewById(R.id.checkBoxTextuteIIII).performClick();
                screen.findViewById(R.id.radioButtonIIII2).performClick();
            }
            // Clearing first leaves only this frame's calls, not those of setup or earlier frames.
            recorder.calls.clear();
            engine.renderer.onDrawFrame(recorder.gl);
            StringBuilder line = new StringBuilder("frame " + frame + ":");
            for (Object[] call : recorder.calls) {
                // Only loadTexture sets the min filter, so this marks one image load; call[0] is
                // the method name, and call[1] onward are its arguments.
                if (call[0].equals("glTexParameterf") && call[2].equals(GL10.GL_TEXTURE_MIN_FILTER)) line.append(" loads image;");
                if (call[0].equals("glBindTexture")) line.append(" texture ").append(call[2]);
                // For glDrawElements the index count is the second argument, held at call[2].
                if (call[0].equals("glDrawElements")) line.append(" draws ").append(call[2]).append(" indices;");
            }
            System.out.println(line);
        }
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
