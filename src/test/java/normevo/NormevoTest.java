/*
 * Drives the Normevo JavaFX app end to end from the JUnit thread. It starts the toolkit, opens the
 * app on a new stage and waits until the splash root is replaced, then runs six ordered tests
 * against the main root. Node reads and changes go through fx, which queues the work on the FX
 * application thread and blocks for its result, and waitFor polls a condition the same way. The
 * tests share the static stage and the app's root, so their order matters, and the close test runs
 * last.
 */
package normevo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NormevoTest {

    static Stage stage;
    static Parent splash;

    /**
     * Runs call on the FX thread and hands its value back. An exception inside call comes out of
     * get as an ExecutionException, and a stalled FX thread causes a TimeoutException after 10
     * seconds.
     */
    static <T> T fx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * Checks up to 100 times with 100 ms sleeps, about ten seconds plus the FX round trips. It
     * then asserts once more, so a condition that is still false fails the test.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !fx(condition); i++) {
            Thread.sleep(100);
        }
        assertTrue(fx(condition));
    }

    /**
     * Builds an event with one click and the primary button held down, at the given screen
     * coordinates. The scene coordinates stay 0, so the drag test depends only on the screen
     * offsets.
     */
    static MouseEvent mouse(EventType<MouseEvent> type, double screenX, double screenY) {
        return new MouseEvent(type, 0, 0, screenX, screenY, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null);
    }

    /**
     * This is an unchecked cast: the caller's target type picks T, so a node of the wrong type
     * only fails at the assignment.
     */
    static <T extends Node> T node(String id) {
        return (T) Normevo.root.lookup(id);
    }

    @BeforeAll
    static void start() throws Exception {
        // Platform.startup may run only once per JVM, so it sits in @BeforeAll.
        Platform.startup(() -> { });
        // Keeps the first root so the wait below can tell when the app has swapped in its main
        // root.
        splash = fx(() -> {
            stage = new Stage();
            new Normevo().start(stage);
            return stage.getScene().getRoot();
        });
        waitFor(() -> stage.getScene().getRoot() != splash);
    }

    @Test
    @Order(1)
    void startShowsSplashThenDraggableMainWindow() throws Exception {
        assertNull(splash.lookup("#button"));
        assertSame(Normevo.root, fx(() -> stage.getScene().getRoot()));
        assertNotNull(node("#button"));
        // A press at (100,100) then a drag to (130,150) must move the stage by exactly (30,50)
        // from this starting position.
        double x = stage.getX(), y = stage.getY();
        fx(() -> {
            Event.fireEvent(stage.getScene(), mouse(MouseEvent.MOUSE_PRESSED, 100, 100));
            Event.fireEvent(stage.getScene(), mouse(MouseEvent.MOUSE_DRAGGED, 130, 150));
            return null;
        });
        assertEquals(x + 30, stage.getX());
        assertEquals(y + 50, stage.getY());
    }

    @Test
    @Order(2)
    void testButtonReportsWhetherTheFileWasRemoved() throws Exception {
        File file = new File("malware-test.exe");
        Button button = node("#button");
        Label label = node("#label");
        // Completes with whether the progress node was hidden on the FX thread; the last assertion
        // checks it.
        CompletableFuture<Boolean> hiddenOnFxThread = new CompletableFuture<>();
        node("#prg").visibleProperty().addListener((o, was, shown) -> {
            if (!shown) hiddenOnFxThread.complete(Platform.isFxApplicationThread());
        });
        // The progress node must already be visible when fire returns, before the background work
        // ends.
        assertTrue(fx(() -> { button.fire(); return node("#prg").isVisible(); }));
        // After the first run the written file is still there, so the label reports failure and
        // the file ends with the expected text.
        waitFor(() -> "Antivirus is Not Working".equals(label.getText()));
        assertTrue(Files.readString(file.toPath()).endsWith("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*"));
        // Deletes the file in the same FX task, right after the second fire, so the app's later
        // check finds it gone.
        fx(() -> { button.fire(); return file.delete(); });
        waitFor(() -> "Antivirus is Working Fine".equals(label.getText()));
        assertTrue(hiddenOnFxThread.get(5, TimeUnit.SECONDS));
    }

    @Test
    @Order(3)
    void linkOpensTheWebPageAndTheWindowStillAnswers() throws Exception {
        // Removing any earlier file means only text written after this click can satisfy the wait.
        File opened = new File("opened-urls.txt");
        opened.delete();
        fx(() -> { ((Hyperlink) Normevo.root.lookup(".hyperlink")).fire(); return null; });
        waitFor(() -> opened.exists()
                && Files.readString(opened.toPath()).contains("https://tester.example/antivirus-tester/"));
        // A trivial task that returns proves the FX thread still answers after the link opened.
        assertTrue(fx(() -> true));
    }

    @Test
    @Order(4)
    void minimizeIconifiesTheStage() throws Exception {
        assertTrue(fx(() -> { ((Button) node("#minimize")).fire(); return stage.isIconified(); }));
    }

    @Test
    @Order(5)
    void hoverSetsTheButtonsColours() throws Exception {
        // Each row holds a selector, the style expected after the mouse enters, and the style
        // expected after it exits.
        String[][] styles = {
            {"#close", "-fx-background-color:#f12615;-fx-background-radius:0px", "-fx-background-color:white"},
            {"#minimize", "-fx-background-color:lightgrey;-fx-background-radius:0px", "-fx-background-color:white"},
            {"#button", "-fx-background-color:orange;-fx-background-radius:0px",
                "-fx-background-color:green;-fx-background-radius:0px"}};
        for (String[] style : styles) {
            Node button = node(style[0]);
            assertEquals(style[1], fx(() -> {
                Event.fireEvent(button, mouse(MouseEvent.MOUSE_ENTERED, 0, 0));
                return button.getStyle();
            }));
            assertEquals(style[2], fx(() -> {
                Event.fireEvent(button, mouse(MouseEvent.MOUSE_EXITED, 0, 0));
                return button.getStyle();
            }));
        }
    }

    /** Runs last: the program asks to exit, which a SecurityManager records and refuses. */
    @Test
    @Order(6)
    @SuppressWarnings("removal")
    void closeSlidesTheWindowOutAndExitsWithZero() throws Exception {
        CompletableFuture<Integer> status = new CompletableFuture<>();
        // checkPermission allows everything, so only exit is caught. checkExit records the code,
        // then throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status.complete(code);
                throw new SecurityException("exit " + code);
            }
        });
        try {
            fx(() -> { ((Button) node("#close")).fire(); return null; });
            assertEquals(0, status.get(5, TimeUnit.SECONDS));
            // Once the window has slid out, the root's translateX is expected to be 550.
            assertEquals(550, fx(() -> Normevo.root.getTranslateX()));
        } finally {
            // Removes the manager even when an assertion fails, so later code can exit normally.
            System.setSecurityManager(null);
        }
    }
}
