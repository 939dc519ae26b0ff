/*
 * Checks that starting SplashActivity signs in, finishes it and starts MainActivity with the
 * string extras bestScore and tryCount; launch is shared with MainActivityTest, which starts its
 * next run from the returned intent.
 */
package galtetec.example.leedh.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Launches SplashActivity as the launcher does and returns the intent it hands on. */
    static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Draining the main looper runs the splash's posted work, after which it must have
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(splash.isSignedIn());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void freshInstallSignsInAndStartsMainWithZeros() {
        Intent next = launch();
        // A fresh install with nothing recorded hands on "0" for both.
        assertEquals("0", next.getStringExtra("bestScore"));
        assertEquals("0", next.getStringExtra("tryCount"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("TRY 0", ((TextView) main.findViewById(R.id.try_text)).getText().toString());
        assertEquals("BEST 0", ((TextView) main.findViewById(R.id.best_text)).getText().toString());
        // The banner request is loaded by the time setup() returns.
        assertTrue(((AdView) main.findViewById(R.id.adView)).isLoaded());
    }
}
