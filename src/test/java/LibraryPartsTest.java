/*
 * Drives the task classes with an inline executor and records every listener argument in calls, so
 * each test checks what ran, in what order and how often. The remaining tests give small fixed
 * inputs to the view-model factory, the gap map and the no-op handlers.
 */
import static org.junit.Assert.*;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a0_2;

import app.screenshot.NoOpActivityResultHandler;
import app.util.gap.GapTreeMap;
import app.viewmodel.Initializer;
import app.viewmodel.InitializerFactory;
import app.viewmodel.MutableExtras;

import com.norbefen.wifimeter.Activity.NoOpActivityResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import tasks.*;

public class LibraryPartsTest {
    /**
     * Runs each Runnable on the calling thread, so a dispatcher's listener has already run when
     * onComplete returns and calls can be checked straight after.
     */
    static final Executor NOW = Runnable::run;
    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    final List<Object> calls = new ArrayList<>();

    static TaskCompletionSource<String> done(String result) {
        TaskCompletionSource<String> t = new TaskCompletionSource<>();
        t.setResult(result);
        return t;
    }

    static TaskCompletionSource<String> failed(Exception e) {
        TaskCompletionSource<String> t = new TaskCompletionSource<>();
        t.setException(e);
        return t;
    }

    static TaskCompletionSource<String> canceled() {
        TaskCompletionSource<String> t = new TaskCompletionSource<>();
        // No method of TaskCompletionSource sets canceled, so both fields are set directly; result
        // and exception stay null.
        t.complete = t.canceled = true;
        return t;
    }

    TaskCompletionSource<String> watched() {
        TaskCompletionSource<String> t = new TaskCompletionSource<>();
        // Registered while the task is still incomplete, so calls shows how many times completion
        // notified it.
        t.addOnCompleteListener(calls::add);
        return t;
    }

    @Test
    public void setResultKeepsFirstOutcomeAndNotifiesOnce() {
        TaskCompletionSource<String> t = watched();
        t.setResult("a");
        // Both later setters find complete already true and return early: calls holds t once and
        // the result stays "a".
        t.setResult("b");
        t.setException(new Exception());
        assertEquals(List.of(t), calls);
        assertEquals("a", t.getResult());
        assertNull(t.getException());
        assertTrue(t.isSuccessful());
        t.addOnCompleteListener(calls::add); // late: called at once
        assertEquals(2, calls.size());
    }

    @Test
    public void setExceptionKeepsFirstOutcomeAndNotifiesOnce() {
        TaskCompletionSource<String> t = watched();
        Exception e = new Exception();
        t.setException(e);
        t.setException(new Exception());
        t.setResult("b");
        assertEquals(List.of(t), calls);
        assertSame(e, t.getException());
        assertNull(t.getResult());
        assertFalse(t.isSuccessful());
    }

    @Test
    public void canceledReturnedTaskCancelsSourceOnce() {
        TaskCompletionSource<String> t = watched();
        Task<String> canceled = canceled();
        ContinueWithTaskListener<String, String> listener =
                new ContinueWithTaskListener<>(NOW, in -> canceled, t);
        // A successful task is not a cancellation, so nothing reaches t yet.
        new CancelDispatcher<String>(NOW, listener).onComplete(done("x"));
        assertTrue(calls.isEmpty());
        listener.onComplete(done("in"));
        new CancelDispatcher<String>(NOW, listener).onComplete(canceled);
        t.setResult("late");
        // After the canceled task went through the dispatcher, t is complete and canceled with one
        // notification; the later setResult finds it complete and changes nothing.
        assertEquals(List.of(t), calls);
        assertTrue(t.isCanceled());
        assertNull(t.getResult());
    }

    @Test
    public void dispatchersPassOnlyTheirOutcomes() {
        Exception e = new Exception();
        List<Task<String>> tasks = List.of(done("r"), failed(e), canceled());
        for (Task<String> t : tasks) {
            new SuccessDispatcher<String>(NOW, calls::add).onComplete(t);
            new FailureDispatcher<String>(NOW, calls::add).onComplete(t);
            new CompleteDispatcher<String>(NOW, calls::add).onComplete(t);
        }
        // Traced per task: the done one gives "r" and then itself, the failed one gives e and then
        // itself, the canceled one only itself, because its exception is null and it is not
        // successful.
        assertEquals(List.of("r", tasks.get(0), e, tasks.get(1), tasks.get(2)), calls);
    }

    @Test
    public void continuationCompletesItsSource() {
        TaskCompletionSource<Integer> out = new TaskCompletionSource<>();
        new ContinuationListener<String, Integer>(NOW, t -> t.getResult().length(), out)
                .onComplete(done("abc"));
        // "abc" has length 3, and the continuation's return value becomes out's result.
        assertEquals(Integer.valueOf(3), out.getResult());
        RuntimeException boom = new IllegalStateException();
        TaskCompletionSource<Integer> failedOut = new TaskCompletionSource<>();
        new ContinuationListener<String, Integer>(NOW, t -> { throw boom; }, failedOut)
                .onComplete(done("abc"));
        assertSame(boom, failedOut.getException());
    }

    @Test
    public void continueWithTaskCopiesOutcomeOfReturnedTask() {
        RuntimeException boom = new IllegalStateException();
        TaskCompletionSource<String> later = new TaskCompletionSource<>();
        // One continuation for each: a done task, a failed task, null, and a task completed only
        // later; outs holds the matching sources in the same order.
        List<Task<String>> returned = Arrays.asList(done("r"), failed(boom), null, later);
        List<TaskCompletionSource<String>> outs = new ArrayList<>();
        for (Task<String> r : returned) {
            outs.add(new TaskCompletionSource<>());
            new ContinueWithTaskListener<String, String>(NOW, t -> r, outs.get(outs.size() - 1))
                    .onComplete(done("in"));
        }
        TaskCompletionSource<String> thrown = new TaskCompletionSource<>();
        new ContinueWithTaskListener<String, String>(NOW, t -> { throw boom; }, thrown)
                .onComplete(done("in"));
        // The pending task's outcome reaches outs[3] only once later completes.
        assertFalse(outs.get(3).complete);
        later.setResult("later");
        assertEquals("r", outs.get(0).getResult());
        assertSame(boom, outs.get(1).getException());
        // A null returned task completes the source with an exception carrying this message.
        assertEquals("Continuation returned null", outs.get(2).getException().getMessage());
        assertEquals("later", outs.get(3).getResult());
        assertSame(boom, thrown.getException());
    }

    @Test
    public void initializerFactoryCreatesOnlyTheMatchingClass() {
        MutableExtras extras = new MutableExtras();
        extras.map.put("key", 1);
        InitializerFactory factory =
                new InitializerFactory(new Initializer<>(a0_2.HandlesViewModel.class));
        ViewModel model = factory.create(a0_2.HandlesViewModel.class, extras);
        // The extras' entry reaches the created model's handles under the same key.
        assertEquals(1, ((a0_2.HandlesViewModel) model).handles.get("key"));
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class, extras));
    }

    @Test
    public void gapTreeMapKeepsLargestGapBetweenConsecutiveInserts() {
        GapTreeMap<Double, String> map = new GapTreeMap<>();
        for (double key : new double[] {1, 5, 4, -2, 0}) { // gaps 4 1 6 2; sorted: 3 at most
            map.put(key, "v");
        }
        assertEquals(6, map.maxGap, 0);
        // Clearing also resets maxGap, so a single key afterwards has no neighbour and gives 0.
        map.clear();
        map.put(3.0, "v");
        assertEquals(0, map.maxGap, 0);
    }

    @Test
    public void noOpHandlersDoNothing() {
        NoOpActivityResultHandler handler = new NoOpActivityResultHandler();
        // The test passes when none of these calls throws.
        handler.n();
        handler.p();
        handler.r();
        NoOpActivityResultCallback callback = new NoOpActivityResultCallback();
        callback.onReset();
        callback.onCancelled();
        callback.onClose();
    }
}
