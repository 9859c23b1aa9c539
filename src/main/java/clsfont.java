/*
 * Draws text from one bitmap strip of glyphs, falling back to the system font when the strip
 * cannot be loaded. A character's position in str picks its glyph, and drawChar clips to one glyph
 * cell and shifts the strip so only that glyph shows. load should run before drawString so that
 * useDefault and the image are set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class clsfont {
    public String str = "0123456789abcdef";
    public boolean useDefault;
    private Image imgFont;
    public int charW,  charH,  charS,  screenW,  screenH;
    
    public clsfont() {
        charS = 0;
        screenW = 240;
        screenH = 320;
        useDefault = false;
        charH = 175;
        charW = 240;
    }
    
    public boolean load(String path) {
        useDefault = false;
        try {
            if (imgFont != null) 
                imgFont = null;
            imgFont = Image.createImage(path);
        } catch (Exception e) {
            useDefault = true;
        }
        // Returns true only when the image loaded; on failure drawString uses the system font
        // instead.
        return !useDefault;
    }
    
    public void unload() {
        imgFont = null;
    }
    
    public int getOffset(int c) {
        int i,
        r;
        r = 0;
        // Returns c times charW, and 0 for any c of zero or below; with charW 240, glyph 3 starts
        // at 720.
        for (i = 0; i < c; i++)
            r += charW;
        return r;
    }
    
    public void drawChar(Graphics g, int Chr, int x, int y, int Width, int Height) {
        int offset;
        offset = getOffset(Chr);
        // Resets the clip to the full screen first, so that clipRect narrows the screen rather
        // than a clip left by earlier drawing.
        g.setClip(0, 0, screenW, screenH);
        g.clipRect(x, y, Width, Height);
        g.drawImage(imgFont, x - offset, y, Graphics.LEFT | Graphics.TOP);
    }
    
    public void drawString(Graphics g, String Text, int x, int y) {
        int l,
        i,
        cX,
        chr_width;
        char C;
        l = Text.length();
        cX = x;
        if (l == 0)
            return;
        if (useDefault) {
            g.drawString(Text, x, y, Graphics.LEFT | Graphics.TOP);
            return;
        }
        for (i = 0; i < l; i++) {
            C = Text.charAt(i);
            chr_width = charW;
            // A character missing from str gives -1, which getOffset turns into offset 0.
            drawChar(g, str.indexOf(C), cX, y, chr_width, charH);
            // Each glyph advances by charW plus the charS gap; with the defaults, x=10 puts the
            // second glyph at 250.
            cX += chr_width + charS;
        }
    }
}
