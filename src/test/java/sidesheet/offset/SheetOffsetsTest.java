/*
 * Robolectric tests for the side sheet's start-edge and end-edge offset calculators and for
 * StateSettleRunnable. They run against a behaviour whose sizes are set directly in an instance
 * initializer. JUnit creates a new instance for each test, so the fields a test changes near its
 * end do not carry over. The expected numbers come from those sizes: a 300-wide sheet with a 20
 * inner margin in a 1080-wide parent.
 */
package sidesheet.offset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetOffsetsTest {
    final SideSheetBehavior<View> behavior = new SideSheetBehavior<>();

    { // hide friction, sheet width, parent width, inner margin
        behavior.hideFriction = 0.1f;
        behavior.childWidth = 300;
        behavior.parentWidth = 1080;
        behavior.innerMargin = 20;
    }

    /**
     * A detached view laid out at the given horizontal edges, 100 tall, used only for its left and
     * right.
     */
    static View sheet(int left, int right) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(left, 0, right, 100);
        return view;
    }

    @Test
    public void startOffsetsRules() {
        StartSheetOffsets s = new StartSheetOffsets(behavior);
        // -320 is -(300 + 20) and 20 is the inner margin. -150 lies midway, 170 of 340, so the
        // fraction is 0.5.
        assertEquals(-320, s.getMinOffset());
        assertEquals(20, s.getMaxOffset());
        assertEquals(0.5f, s.getOffsetFraction(-150), 1e-6f);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(0, 0);
        s.setMargin(params, 1080, 7);
        s.setMargin(params, 1081, 9); // past parentWidth: kept
        assertEquals(7, s.getMargin(params));
        assertTrue(s.isFlingForward(1));
        assertFalse(s.isFlingForward(-1));
        // Start-side fling cases: -501 against 500 counts as horizontal, while 500 against 0 and
        // 600 against -700 do not.
        assertTrue(s.isFlingHorizontal(-501, 500));
        assertFalse(s.isFlingHorizontal(500, 0));
        assertFalse(s.isFlingHorizontal(600, -700));
        // The same sheet needs settling at velocity 40 or -40, but not at 30.
        assertTrue(s.isSettleNeeded(sheet(-3, 297), 40));
        assertTrue(s.isSettleNeeded(sheet(-3, 297), -40));
        assertFalse(s.isSettleNeeded(sheet(-3, 297), 30));
        assertTrue(s.isReleasedPastThreshold(sheet(-131, 169))); // threshold (20 + 320) / 2
        assertFalse(s.isReleasedPastThreshold(sheet(-130, 170)));
        // A negative parentInnerEdge, left at its default until now, brings the max offset to 0.
        behavior.parentInnerEdge = -50;
        assertEquals(0, s.getMaxOffset());
    }

    @Test
    public void endOffsetsRules() {
        EndSheetOffsets e = new EndSheetOffsets(behavior);
        // 1080 is the parent width and 760 is 1080 - 300 - 20. 920 lies midway between them,
        // giving 0.5.
        assertEquals(1080, e.getMinOffset());
        assertEquals(760, e.getMaxOffset());
        assertEquals(0.5f, e.getOffsetFraction(920), 1e-6f);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(0, 0);
        e.setMargin(params, 1000, 7);
        e.setMargin(params, 1081, 9); // past parentWidth: kept
        // The first margin call is stored, and 80 is 1080 - 1000. The call past parentWidth
        // changes nothing.
        assertEquals(80, e.getMargin(params));
        assertTrue(e.isFlingForward(-1));
        assertFalse(e.isFlingForward(1));
        assertTrue(e.isFlingHorizontal(501, -500));
        assertFalse(e.isFlingHorizontal(-500, 0));
        assertTrue(e.isSettleNeeded(sheet(800, 1100), -10000));
        assertFalse(e.isSettleNeeded(sheet(800, 1100), -11000));
        assertTrue(e.isReleasedPastThreshold(sheet(921, 1221))); // threshold (760 + 1080) / 2
        assertFalse(e.isReleasedPastThreshold(sheet(920, 1220)));
        // 1080 - 2000 - 20 would be negative, but the max offset is reported as 0.
        behavior.childWidth = 2000;
        assertEquals(0, e.getMaxOffset());
    }

    @Test
    public void stateSettleRunnableRules() {
        // The runnable reads the behaviour's delegate, so an end delegate must be set before it is
        // created.
        behavior.sheetDelegate = new EndSheetOffsets(behavior);
        // States 1 and 2 are rejected with IllegalArgumentException.
        for (int state : new int[] {1, 2}) {
            assertThrows(IllegalArgumentException.class,
                    () -> new StateSettleRunnable(behavior, state).settle(null));
        }
        // With a null view the new state 3 is applied straight away, and the call returns true.
        assertTrue(new StateSettleRunnable(behavior, 3).settle(null)); // no sheet
        assertEquals(3, behavior.state);

        Activity activity = Robolectric.setupActivity(Activity.class);
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View sheet = new View(activity);
        parent.addView(sheet, 300, 100);
        activity.setContentView(parent);
        // Idling lets the layout pass run, so the sheet has real bounds before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        behavior.viewRef = new WeakReference<>(sheet);
        // Starting from 5 makes the change to 3 visible.
        behavior.setStateInternal(5);
        assertTrue(new StateSettleRunnable(behavior, 3).settle(sheet)); // live sheet: at once
        // 760 is the end sheet's max offset.
        assertEquals(760, sheet.getLeft());
        assertEquals(3, behavior.state);

        // With a layout pending the settle is deferred, and the state changes only once the looper
        // runs. 1080 is the min offset, at the parent's right edge.
        parent.requestLayout(); // layout pending: waits
        assertTrue(new StateSettleRunnable(behavior, 5).settle(sheet));
        assertEquals(3, behavior.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, behavior.state);
        assertEquals(1080, sheet.getLeft());
    }
}
