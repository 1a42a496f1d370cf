/*
 * Runs the main window's antivirus check: a click writes a fixed test string to a file, shows a
 * progress image, and starts a background service that waits and then reports whether the file
 * still exists. Hover handlers restyle the close, test and minimize buttons. The exit handler
 * slides the root node shared with Normevo to the right before ending the process. The static
 * testFile and result fields are shared between the click handler and the service's worker thread.
 */
package normevo;

import java.awt.Desktop;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.ParallelTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.util.Duration;

public class FXMLDocumentController implements Initializable {

    @FXML
    public Label label;
    /**
     * Static so the worker task reads the file set by the latest click; each click replaces it.
     */
    static File testFile;
    static String result="";
    @FXML
    public ImageView prg;
    @FXML
    private Button close;
    @FXML
    private Button button;
    @FXML
    private Button minimize;
    @FXML
    private Label titleLabel;

    @FXML
    private void handleButtonAction(ActionEvent event) throws IOException {

        // The path is relative, so the file is created in the process's working directory, and
        // FileWriter overwrites any earlier copy.
        testFile = new File("malware-test.exe");
        FileWriter fr = new FileWriter(testFile);
        fr.write("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        fr.close();
        // The image stays visible for 5.5 s, longer than the 4.5 s wait before the check, so the
        // result appears while it is still shown.
        prg.setVisible(true);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // The timer fires on its own thread, so the hide is handed back to the FX thread.
                Platform.runLater(() -> prg.setVisible(false));
            }
        };
        timer.schedule(task, 5500);

        // A working antivirus is expected to remove the test file before the check runs
        Service service = new Service<Void>() {

            @Override
            protected Task<Void> createTask() {
                return new Task<Void>() {

                    @Override
                    protected Void call() throws Exception {
                        try {

                            // An interrupt is only logged, so the existence check then runs early.
                            Thread.sleep(4500);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(FXMLDocumentController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        if (testFile.exists()) {
                            result = "Antivirus is Not Working";
                        } else {
                            result = "Antivirus is Working Fine";
                        }
                        // updateMessage delivers the text on the FX thread, where the bound label
                        // picks it up.
                        updateMessage(result);
                        return null;
                    }
                };
            }
        };
        service.start();
        // While bound, the label's text cannot be set directly.
        label.textProperty().bind(service.messageProperty());
    }

    @FXML
    private void MouseExit() {

        close.setStyle("-fx-background-color:white");
    }

    @FXML
    private void MouseEnter() {

        close.setStyle("-fx-background-color:#f12615;-fx-background-radius:0px");

    }
    @FXML
    private void openbrowser() throws URISyntaxException{
        
       // The desktop call runs on a separate thread so it does not block the FX thread; failures
       // are only printed.
       new Thread(() -> { try
{
Desktop.getDesktop().browse(new URI("https://tester.example/antivirus-tester/"));
} catch ( IOException | URISyntaxException e1 )
{
e1.printStackTrace();
} }).start();
        
    }
@FXML
    private void testExit(){
     button.setStyle("-fx-background-color:green;-fx-background-radius:0px");   
    }
@FXML
    private void testEnter(){
     button.setStyle("-fx-background-color:orange;-fx-background-radius:0px");   
    }
    
@FXML
 private  void Exit(ActionEvent event)
 {                               
     // Moves the root from x 0 to 550 over 400 ms; the process exits only after the animation
     // finishes.
     TranslateTransition tr=new TranslateTransition(Duration.millis(400),Normevo.root);
     tr.setToX(550);
     tr.setFromX(0);
     ParallelTransition p=new ParallelTransition(tr);
     p.play();
     p.setOnFinished((e)->
     {
         System.exit(0);
     });

}
@FXML
private void MinimizeEnter()
{
    minimize.setStyle("-fx-background-color:lightgrey;-fx-background-radius:0px");
}
@FXML
private void MinimizeExit()
{
    minimize.setStyle("-fx-background-color:white");
}
@FXML
private void Minimize(ActionEvent event)
{
    // The stage comes from the clicked button's window, so whichever stage holds the button is
    // minimized.
    Stage stage=(Stage)((Button)event.getSource()).getScene().getWindow();
    stage.setIconified(true);                 

}
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    public void effect() {
        

    }
}
