/*
 * Runs under Robolectric so that android Uri, Fragment and Log work on the JVM, and checks
 * StringConcat's helpers against fixed strings. A builder started with "home" grows in place, a
 * Uri is appended in its string form, a null argument becomes "null", and logFragment writes a
 * VERBOSE entry under the given tag that ShadowLog records.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StringConcatTest {

    /** The README's example, as written there, with what it gives. */
    @Test
    public void readmeExample() {
        StringBuilder path = StringConcat.startBuilder("home");
        StringConcat.appendTo(path, "/", "games");
        String text = StringConcat.appendTo(path, "/", "wheel");
        String link = StringConcat.concatUri("open ", Uri.parse("https://localhost/wheel"));
        String none = StringConcat.concat("score: ", null);
        Fragment screen = new Fragment();
        StringConcat.logFragment("Screens", screen, "shown ");

        assertEquals("home/games/wheel", text);
        // appendTo changes the builder it is given, so the builder ends holding the same text that
        // appendTo returned.
        assertEquals("home/games/wheel", path.toString());
        assertEquals("open https://localhost/wheel", link);
        assertEquals("score: null", none);
        assertEquals("abc", StringConcat.concatThree("a", "b", "c"));
        assertEquals("at " + screen + " now", StringConcat.concatFragment("at ", screen, " now"));
        // get(0) takes the first entry for the tag, so this expects the logFragment call above to
        // be the first write under "Screens".
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Screens").get(0);
        assertEquals(Log.VERBOSE, logged.type);
        assertEquals("shown " + screen, logged.msg);
    }
}
