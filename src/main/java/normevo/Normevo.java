/*
 * Starts the app in an undecorated, transparent window where a splash loaded from logo.fxml slides
 * in from the right, pauses, and slides out. When that sequence ends, the main FXMLDocument.fxml
 * layout replaces it in a new scene. The static root is shared with the controller, which animates
 * it on exit. Dragging anywhere in the main scene moves the window.
 */
package normevo;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.PauseTransition;
import javafx.animation.SequentialTransition;
import javafx.animation.TranslateTransition;
import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class Normevo extends Application {
    /**
     * Reassigned to the main layout after the splash, so the controller's exit animation moves
     * that node.
     */
    static Parent  root;
    private double xOffset;
    private double yOffset;
    @Override
    public void start(Stage stage) throws Exception {
   
       root=FXMLLoader.load(getClass().getResource("logo.fxml"));
        Scene scene = new Scene(root);
        stage.initStyle(StageStyle.TRANSPARENT);
        scene.setFill(Color.TRANSPARENT);
        stage.setScene(scene);
        TranslateTransition tr=new TranslateTransition(Duration.millis(500), root);
        tr.setToX(0);
        // The splash lasts 500 + 2000 + 500 = 3000 ms before the main scene loads.
        tr.setFromX(600);
        stage.show();
        TranslateTransition trs=new TranslateTransition(Duration.millis(500), root);
        trs.setToX(600);
        trs.setFromX(0);
        PauseTransition pu=new PauseTransition(Duration.millis(2000));
        SequentialTransition sq=new SequentialTransition(tr,pu,trs);
        sq.play();
      
        sq.setOnFinished((event)->
        {
            try
            {
                root=FXMLLoader.load(getClass().getResource("FXMLDocument.fxml"));
            } 
            catch(IOException ex) 
            {
            // If loading fails the error is only logged and root still holds the splash node.
            Logger.getLogger(Normevo.class.getName()).log(Level.SEVERE, null, ex);
             }
            Scene fxmlScene = new Scene(root);
        stage.setScene(fxmlScene);
        fxmlScene.setFill(Color.TRANSPARENT);
        fxmlScene.setOnMousePressed(e -> {
            // Keeps the offset from pointer to window corner so the grab point stays fixed: with
            // the stage at x 100 and the pointer at 130 the offset is -30, and dragging the
            // pointer to 200 puts the window at 170.
            xOffset = stage.getX() - e.getScreenX();
            yOffset = stage.getY() - e.getScreenY();
        });
        fxmlScene.setOnMouseDragged(e -> {
            stage.setX(e.getScreenX() + xOffset);
            stage.setY(e.getScreenY() + yOffset);
        });
        });
    }

    public static void main(String[] args) {
        launch(args);
    }
    
}
