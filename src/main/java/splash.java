import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the application startup splash screen. The screen is automatically
 * removed after 2.5 seconds, or sooner if the user hits a key.
 */
class splash extends Canvas implements Runnable {
  private final adam midlet;
  private Image logo;
  private volatile boolean dismissed = false;
  static Font sFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  
  splash(adam midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
    try {
      logo = Image.createImage("/logo.gif");
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    // The timer thread ends the screen after 2.5 s unless a key does first.
    new Thread(this).start();
  }

  public void run() {
    synchronized (this) {
      try {
        // Nothing in this class notifies, so this waits the full 2500 ms unless interrupted.
        this.wait(2500);
      } catch (InterruptedException ie) {
      }
    }
    dismiss();
  }

  /**
   * Paints the splash screen.
   *
   * @param g the Graphics object to be used for rendering the splash screen
   */
  public void paint(Graphics g) {
    int w = getWidth();
    int h = getHeight();
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, w, h);
    g.setColor(0x0);
    g.drawRect(1, 1, w - 3, h - 3);
    g.drawImage(logo, getWidth()/2-logo.getWidth()/2, getHeight()/2-logo.getHeight()/2, 0);
    g.setColor(0x000000);
    g.setFont(sFont);
    g.drawString("Maple Softworks (c) 2009",getWidth()/2-sFont.stringWidth("Maple Softworks (c) 2009")/2,getHeight()-15, 0);
  }

  /**
   * Handle any key press by dismissing the splash screen
   */
  public void keyPressed(int keyCode) {
    dismiss();
  }

  /**
   * Tell the MIDlet to switch to the next displayable.
   */
  private synchronized void dismiss() {
    // Timer and key may both call this; only the first call switches screens.
    if (!dismissed) {
      dismissed = true;
      midlet.soundScreenDone();    
    }
  }
}
