/*
 * Robolectric tests that drive the settings screens and the wallpaper service. They check the
 * effects on Wallpaper's statics, on stored preferences and on the GL calls the renderer makes.
 * The screen tests loop over SCREENS rows and reach each screen's Check flag and Wallpaper field
 * by reflection. The renderer tests start the service, create and show an engine by hand, and hand
 * the renderer a RecordingGL. Each test then filters the recorder's calls by method name.
 */
package raltato.planet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import gl.RecordingGL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raltato.planet.free.preferences.Preferences;
import raltato.planet.free.preferences.PreferencesBackground;
import raltato.planet.free.preferences.PreferencesI;
import raltato.planet.free.preferences.PreferencesII;
import raltato.planet.free.preferences.PreferencesIII;
import raltato.planet.free.preferences.PreferencesIIII;
import raltato.planet.free.preferences.PreferencesIIIII;
import raltato.planet.free.preferences.PreferencesIIIIII;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Joined with a row's last column to give the URL the Pro button must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    // Screen, its menu button, the radio button picked, the Wallpaper field and the value it gets, the Pro URL.
    private static final Object[][] SCREENS = {
            {PreferencesBackground.class, R.id.buttonBackground, R.id.radioButtonBG4, "textureBackground", 3, "raltato.planet"},
            {PreferencesI.class, R.id.buttonI, R.id.radioButtonI3, "textureI", 2, "raltato.planet"},
            {PreferencesII.class, R.id.buttonII, R.id.radioButtonII2, "textureII", 1, "raltato.planet"},
            {PreferencesIII.class, R.id.buttonIII, R.id.radioButtonIII3, "textureIII", 2, "raltato.planet"},
            {PreferencesIIII.class, R.id.buttonIIII, R.id.radioButtonIIII2, "textureIIII", 1, "com.example.wallpaper.pro"},
            {PreferencesIIIII.class, R.id.buttonIIIII, R.id.radioButtonIIIII2, "textureIIIII", 1, "com.example.wallpaper.pro"},
            {PreferencesIIIIII.class, R.id.buttonIIIIII, R.id.radioButtonIIIIII2, "textureIIIIII", 1, "com.example.wallpaper.pro"}};

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty recorder.
     */
    private final RecordingGL recorder = new RecordingGL();

    // The statics live on between tests in one sandbox.
    @Before
    public void resetStatics() throws Exception {
        // Zeroes every int and boolean static that Wallpaper declares, without listing them. The
        // next lines restore the three with non-zero defaults and null the editor, which matches a
        // process where the service has not been created.
        for (Field field : Wallpaper.class.getDeclaredFields()) {
            if (field.getType() == int.class) field.setInt(null, 0);
            if (field.getType() == boolean.class) field.setBoolean(null, false);
        }
        Wallpaper.RotationNoOff = Wallpaper.AnimationNoOff = true;
        Wallpaper.AnimationNumber = 1;
        Wallpaper.editor = null;
        // Clearing each screen's Check flag keeps one test's clicks from showing up in the next.
        for (Object[] screen : SCREENS) checkField(screen).setBoolean(null, false);
    }

    private static Field checkField(Object[] screen) throws Exception {
        Class<?> type = (Class<?>) screen[0];
        // getField only finds public fields, so each flag must be public and named after its
        // class, e.g. PreferencesI gives PreferencesICheck.
        return type.getField(type.getSimpleName() + "Check");
    }

    private static Activity open(Object[] screen) {
        return Robolectric.setupActivity((Class<? extends Activity>) screen[0]);
    }

    private static int setting(Object[] screen) throws Exception {
        // Reads the Wallpaper static named in a row's fourth column, e.g. textureI for the
        // PreferencesI row.
        return Wallpaper.class.getField((String) screen[3]).getInt(null);
    }

    @Test
    public void menuButtonsStartTheirScreens() {
        Preferences menu = Robolectric.setupActivity(Preferences.class);
        for (Object[] screen : SCREENS) {
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity its own button started.
            menu.findViewById((Integer) screen[1]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) screen[0]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void choiceStaysInWallpaperAndRaisesCheckWhenTheServiceIsNotRunning() throws Exception {
        for (Object[] screen : SCREENS) {
            // No service is set up here, so editor stays null. The test only checks that the click
            // changes the static and raises the Check flag.
            open(screen).findViewById((Integer) screen[2]).performClick();
            assertEquals((String) screen[3], screen[4], setting(screen));
            assertTrue(screen[3].toString(), checkField(screen).getBoolean(null));
        }
    }

    @Test
    public void choiceIsSavedAndReadBackByTheService() throws Exception {
        // Creating the service first gives the editor a value, so the clicks below can be stored.
        Robolectric.setupService(Wallpaper.class);
        for (Object[] screen : SCREENS) {
            Activity activity = open(screen);
            // Only this screen's box is clicked, so after the reload checkBoxIIIII must be true
            // and checkBoxIIII false.
            if (screen[0] == PreferencesIIIII.class) activity.findViewById(R.id.checkBoxTextuteIIIII).performClick();
            activity.findViewById((Integer) screen[2]).performClick();
        }
        // Clearing the statics and creating the service again shows that the values come back from
        // stored preferences and not from memory.
        resetStatics();
        Robolectric.setupService(Wallpaper.class);
        for (Object[] screen : SCREENS) assertEquals((String) screen[3], screen[4], setting(screen));
        assertTrue(Wallpaper.checkBoxIIIII);
        assertFalse(Wallpaper.checkBoxIIII);
    }

    @Test
    public void checkBoxSetsItsField() {
        Activity screen = Robolectric.setupActivity(PreferencesIIII.class);
        // A second click must clear the field again, so the field follows the box state instead of
        // only ever being set.
        screen.findViewById(R.id.checkBoxTextuteIIII).performClick();
        assertTrue(Wallpaper.checkBoxIIII);
        screen.findViewById(R.id.checkBoxTextuteIIII).performClick();
        assertFalse(Wallpaper.checkBoxIIII);
        Robolectric.setupActivity(PreferencesIIIII.class).findViewById(R.id.checkBoxTextuteIIIII).performClick();
        Robolectric.setupActivity(PreferencesIIIIII.class).findViewById(R.id.checkBoxTextuteIIIIII).performClick();
        assertTrue(Wallpaper.checkBoxIIIII && Wallpaper.checkBoxIIIIII && !Wallpaper.checkBoxIIII);
    }

    @Test
    public void exitFinishesAndProOpensTheScreensUrl() {
        for (Object[] screen : SCREENS) {
            Activity activity = open(screen);
            // The Pro click must start an ACTION_VIEW intent for STORE plus this row's id. The
            // exit click must then finish the screen.
            activity.findViewById(R.id.pro).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(STORE + screen[5], started.getDataString());
            activity.findViewById(R.id.exit).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    private WallpaperRenderer startRenderer() {
        Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
        Wallpaper.WallpaperEngine engine = (Wallpaper.WallpaperEngine) wallpaper.onCreateEngine();
        // Calls the engine's create and visibility callbacks by hand with its own holder, the way
        // the framework does when it shows a wallpaper.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Calls the surface callbacks directly with the recorder's GL, so rendering runs on the
        // test thread and every GL call ends up in recorder.calls.
        engine.renderer.onSurfaceCreated(recorder.gl, null);
        engine.renderer.onSurfaceChanged(recorder.gl, 1080, 1920);
        return engine.renderer;
    }

    private List<Object[]> frame(WallpaperRenderer renderer, String name) {
        // Drops the setup calls and earlier frames, so the returned calls come from this frame
        // only. An empty name still draws the frame.
        recorder.calls.clear();
        renderer.onDrawFrame(recorder.gl);
        return calls(name);
    }

    private List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : recorder.calls) if (call[0].equals(name)) found.add(call);
        return found;
    }

    private static int faces(int raw) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getResources().openRawResource(raw)));
        // Counts the lines that start with "f " in a raw OBJ file. With triangle faces, a layer
        // draws three indices per face.
        return (int) reader.lines().filter(line -> line.startsWith("f ")).count();
    }

    @Test
    public void frameDrawsEachLayerWithItsSlotThreeIndicesAFaceAndMoonsOnlyWhenChecked() {
        WallpaperRenderer renderer = startRenderer();
        // Collects the binds made during setup, before any frame, to compare each slot's value,
        // the third element of a call, with what the frame binds.
        List<Object[]> slots = calls("glBindTexture");
        List<Object[]> draws = frame(renderer, "glDrawElements");
        List<Object[]> binds = calls("glBindTexture");
        // With no box checked, the frame draws four layers: the background, then three sphere
        // layers.
        assertEquals(4, draws.size());
        int[] faces = {faces(R.raw.background), faces(R.raw.sphere), faces(R.raw.sphere), faces(R.raw.sphere)};
        for (int i = 0; i < 4; i++) {
            assertEquals(faces[i] * 3, draws.get(i)[2]);
            assertEquals(slots.get(i)[2], binds.get(i)[2]);
        }
        Wallpaper.checkBoxIIIII = true;
        assertEquals(5, frame(renderer, "glDrawElements").size());
        // With checkBoxIIIII set, the fifth draw's bind matches setup's bind at index 5, not index
        // 4, because the unchecked layer before it is skipped.
        assertEquals(slots.get(5)[2], calls("glBindTexture").get(4)[2]);
    }

    @Test
    public void choiceOnAScreenReloadsThatSlotOnTheNextFrameOnly() {
        WallpaperRenderer renderer = startRenderer();
        Object cloudsTexture = calls("glBindTexture").get(2)[2];
        // The choice raises PreferencesIICheck. The next frame must first rebind the texture that
        // setup bound third, set its parameters, and clear the flag, so the frame after sets none.
        Robolectric.setupActivity(PreferencesII.class).findViewById(R.id.radioButtonII3).performClick();
        frame(renderer, "");
        assertEquals("glBindTexture", recorder.calls.get(0)[0]);
        assertEquals(cloudsTexture, recorder.calls.get(0)[2]);
        assertEquals("glTexParameterf", recorder.calls.get(1)[0]);
        assertFalse(PreferencesII.PreferencesIICheck);
        assertTrue(frame(renderer, "glTexParameterf").isEmpty());
    }

    @Test
    public void layersDrawTheSpheresUvsAlsoWhileTheyDoNotScroll() {
        // Both flags are turned off before the renderer starts, so the layers must still pass the
        // sphere's own UVs.
        Wallpaper.RotationNoOff = Wallpaper.AnimationNoOff = false;
        List<Object[]> uvs = frame(startRenderer(), "glTexCoordPointer");
        // The first face's corners, from sphere.obj's vt lines 1, 10 and 11.
        float[] firstFace = {0f, 0f, 0f, 0.166667f, 0.125f, 0.166667f};
        for (int layer = 1; layer <= 3; layer++) {
            FloatBuffer buffer = (FloatBuffer) uvs.get(layer)[4];
            for (int i = 0; i < firstFace.length; i++) assertEquals(firstFace[i], buffer.get(i), 1e-6f);
        }
    }

    private float planetU(WallpaperRenderer renderer) {
        // Returns the U of the first vertex in the frame's second texture coordinate pointer, the
        // first sphere layer.
        return ((FloatBuffer) frame(renderer, "glTexCoordPointer").get(1)[4]).get(0);
    }

    @Test
    public void planetTurnsWhileRotationIsOnAndWrapsAfterOneTurn() {
        WallpaperRenderer renderer = startRenderer();
        float previous = planetU(renderer);
        int frames = 1;
        // Counts frames while U keeps growing. The loop stops at the first frame whose U is not
        // greater than the one before, which is the wrap.
        for (float u = planetU(renderer); u > previous; u = planetU(renderer), frames++) previous = u;
        assertTrue("wrapped after " + frames, frames > 900 && frames < 1100);

        Wallpaper.RotationNoOff = false;
        // Once rotation is off, the very next frame puts U back at exactly 0 instead of holding it
        // where it stopped.
        assertEquals(0f, planetU(renderer), 0f);
    }
}
