import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Displays the stored top score. Any key press returns to the menu.
 */
class high extends Canvas {
  private final adam midlet; 
  private volatile boolean dismissed = false;
  private int highScore = 0;
  private int hiScoreRecordId;
  private RecordStore rs = null;
  /**
   * Same store name as in score, so this screen shows the value score writes.
   */
  private String RECORD_STORE = "high_three";  
  static Font mFont   =Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  static Font lFont =Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
  static Font sFont =Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);  

  high(adam midlet) {
    this.midlet = midlet;
    highScore = openAndReadHiScore();
    setFullScreenMode(true);
  }

  /**
   * Reads the int in the first record; returns 0 if the store is empty or any step fails. The
   * store is left open.
   */
  int openAndReadHiScore() {
	    int hiScore = 0;
	    try {
	      rs = RecordStore.openRecordStore(RECORD_STORE, true);
	      if (rs.getNumRecords() > 0) {
	        hiScoreRecordId = rs.enumerateRecords(null, null, false).nextRecordId();
	        byte[] idBytes = rs.getRecord(hiScoreRecordId);
	        ByteArrayInputStream bais = new ByteArrayInputStream(idBytes);
	        DataInputStream dis = new DataInputStream(bais);
	        hiScore = dis.readInt();
	        dis.close();
	        bais.close();
	      }
	    } catch (Exception e) {
	    }
	    return hiScore;
	  }
  
  /**
   * Raises only the shown value; nothing is written to the store.
   */
  public void setHigh(int in){
	  if (highScore<in)
		  highScore=in;
  }

  /**
   * Paints the top score screen.
   *
   * @param g the Graphics object to be used for rendering the screen
   */
  public void paint(Graphics g) {
    int w = getWidth();
    int h = getHeight();
    g.setColor(0x008AFF);
    g.fillRect(0, 0, w, h);
    g.setColor(0xFFFFFF);
    g.setFont(mFont);
    g.drawString("TOP SCORE",getWidth()/2-mFont.stringWidth("TOP SCORE")/2,5, 0);
    g.setFont(lFont);
    g.drawString(Integer.toString(highScore),getWidth()/2-lFont.stringWidth(Long.toString(highScore))/2,getHeight()/2-5, 0);
    g.setColor(0xFFFFFF);
    g.setFont(sFont);
    g.drawString("Maple Softworks (c) 2009",getWidth()/2-sFont.stringWidth("Maple Softworks (c) 2009")/2,getHeight()-15, 0);	
  }

  /**
   * Handle any key press by dismissing the top score screen
   */
  public void keyPressed(int keyCode) {
    dismiss();
  }

  /**
   * Tell the MIDlet to switch to the next displayable.
   */
  private synchronized void dismiss() {
    // The flag makes repeated key presses switch screens only once, even from several threads.
    if (!dismissed) {
      dismissed = true;
      midlet.toMenu();    
    }
  }

}
