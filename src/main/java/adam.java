/*
 * Runs the game's application lifecycle and its menu screens. startApp shows a splash screen, and
 * the main list has no entries until soundScreenDone fills it. commandAction then routes
 * selections by index to a new game canvas, the top score screen, the help form, exit, or the
 * game-id list, while the back commands on the other screens return to the main list. toMenu(int)
 * records a finished game's points through the shared score object before showing the main list.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class adam extends MIDlet implements CommandListener {
    private gamer game;
    private List list = new List("Kestrel Sphere", List.IMPLICIT);
    /**
     * Lists the ids from cmanager.idarray; choosing one hands a download request to the platform
     * and leaves the application.
     */
    private List more = new List("Kestrel Games", List.IMPLICIT);
    private Form form = new Form("How to play");
    /**
     * Shown by toDemo with a scrolling ticker; its command brings the user back to the main list.
     */
    private Form demo = new Form("");
    private Ticker ticker = new Ticker("Demo version");
    private StringItem helpText = new StringItem("How to play ", "");
    private StringItem thanksText = new StringItem("", "Thank you for playing our game, The full version coming soon");
    Command backCommand = new Command("Back", Command.OK, 1);
    /**
     * This is a separate object from backCommand with the same label; commandAction treats both
     * alike and sends the user to the main list.
     */
    Command yesCommand = new Command("Back", Command.OK, 1);
    static char[] unicodeTable = new char[0xff];
    splash splash;
    private high high;
    private score score;
    
    public adam() {
        library.loadlibrary();
        
        form.append(helpText);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        
        demo.setTicker(ticker);
        demo.append(thanksText);
        demo.addCommand(yesCommand);
        demo.setCommandListener(this);
        
        // The entry's index picks the game id in commandAction.
        for (int i = 0; i < cmanager.idarray.length; i++) {
            more.append(cmanager.idarray[i], null);
        }
        more.addCommand(backCommand);
        more.setCommandListener(this);
        // One score object is built here and reused by every toMenu(int) call.
        score = new score();
    }
    
    private void initialize() {
        // A new splash is made on each startApp call and given this MIDlet, so it can reach the
        // MIDlet's public methods.
        splash = new splash(this);
        getDisplay().setCurrent(splash);
    }
    
    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand || command == yesCommand) {
            getDisplay().setCurrent(list);
        } else if (command == List.SELECT_COMMAND) {
            if (getDisplay().getCurrent() == list) {
                // The indexes follow the append order in soundScreenDone: 0 new game, 1 top score,
                // 2 help, 3 exit, 4 more games.
                switch (list.getSelectedIndex()) {
                    case 0 :
                        game = new gamer(this);
                        getDisplay().setCurrent(game);
                        break;
                    case 1 :
                        // Dropping the old screen first lets it be collected before the new one is
                        // built.
                        high = null;
                        high = new high(this);
                        getDisplay().setCurrent(high);
                        break;
                    case 2 :
                        helpText.setText("\nKeys: " + "\n2, 4, 6, 8 - Up, Left, Right, Down. 5 - Swap. * - Pause game."
                                             + "\nAbout:\n You have to form rows or columns of 3 more similar spheres."
                                             + " You can swap any two spheres  any time or move them to an empty space."
                                             + " Are you ready to try ! \n\nKestrel Works 2009.");
                        getDisplay().setCurrent(form);
                        break;
                    case 3 :
                        exitMIDlet();
                        break;
                    case 4 :
                        getDisplay().setCurrent(more);
                        break;
                }
            }else {
                // The selected row index doubles as the index into cmanager.idarray, and the
                // device's platform name picks the model code.
                String url = cmanager.getUrl(more.getSelectedIndex(), System.getProperty("microedition.platform"));
                try {
                    // The application exits once the request is handed over; if the platform
                    // cannot handle the URL, the exception is swallowed and the more-games list
                    // stays shown.
                    platformRequest(url);
                    exitMIDlet();
                }catch (javax.microedition.io.ConnectionNotFoundException e){
                }
            }
            
        }
    }
    
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    public void exitMIDlet() {
        notifyDestroyed();
    }
    
    public void startApp() {
        initialize();
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    public void toMenu() {
        // Restores the fixed title, which toMenu(int) replaces with a score.
        list.setTitle("Kestrel Sphere");
        getDisplay().setCurrent(list);
    }
    public void toDemo() {
        list.setTitle("Kestrel Sphere");
        getDisplay().setCurrent(demo);
    }
    public void toMenu(int points) {
        // The score is stored before the menu is shown, and the title then shows this game's
        // points. The store is opened again first, since the last write closed it.
        score.loadscore();
        score.addscore(points);
        score.clearscore();
        
        // The int points widen to long for formatting, and the title keeps this text until
        // toMenu() or toDemo() restores it.
        list.setTitle("Score : " + Long.toString(points));
        getDisplay().setCurrent(list);
    }
    /**
     * Must run only once, since each call appends five more menu entries.
     */
    public void soundScreenDone() {
        
        // This order sets the indexes used by the switch in commandAction.
        list.append("New game", null);
        list.append("Top score", null);
        list.append("How to play", null);
        list.append("Exit", null);
        list.append("More games", null);
        list.setCommandListener(this);
        getDisplay().setCurrent(list);
    }
    
}
