/*
 * Runs the block-matching game on a 6-column grid. A thread ticks every 20 ms: it draws and
 * updates the grid on an off-screen image, then repaints. Key presses move a cursor, swap two
 * side-by-side blocks or raise the field one row. Blocks never change slots in the index array; a
 * block slides only its drawn position and hands its color to the target cell on arrival. Runs of
 * three or four equal colors flash, then clear for points and life. Life drains every tick, and
 * the game exits to the menu when life or the feed rows run out, or to the demo once the score
 * passes 2345.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class gamer extends Canvas implements Runnable,constant{
	Thread mainTimer;
	/**
	 * Held state per key code, set on press and cleared on release.
	 */
	boolean keys[]=new boolean[256];
	Image bg;
	Graphics goff;
	boolean gover,pause,dead,res,full;
	int score=0;
	int time,tm;
	adam midlet;
	static Font sFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static Font mFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/**
	 * Grid as [column][row]; only rows below row are shown and updated, the rest wait as feed
	 * filled by next_randoms.
	 */
	block index[][];
	/**
	 * top is the screen offset of row 0; a rise steps it by top_speed, whose five entries sum to
	 * -32, with top_index -1 when no rise runs.
	 */
	int left,top,old_top,top_speed[]={-8,-8,-4,-8,-4},top_index=0;
	int x,y;
	boolean hashed[]={false,false,false,false,false,false};
	/**
	 * Cursor step per key code. Other entries stay zero and move nothing.
	 */
	int coord[][] = new int[256][2];
	int row=6,rnd=0,top_row=0,row_next=9,col_next=0;
	/**
	 * sx is -1 to skip the match scan, else the last swapped column; bonus numbers the matches
	 * since that swap.
	 */
	int sx,sy,bonus,up,light=0;
	/**
	 * Starts at its cap, which the bar draws as 4160/20 = 208 pixels wide.
	 */
	int life=4160;
	sel sel;
	Random generator;
		
	public gamer(adam midlet) {
		setFullScreenMode(true);
		this.midlet=midlet;		
		init();
		start();		
	}
	
	public void init(){
		bg=Image.createImage(getWidth(), HEIGHT);
		goff=bg.getGraphics();
		generator = new Random( System.currentTimeMillis() );
		index=new block[6][1024];
		for (int i=0;i<6;i++)
			for (int j=0;j<1024;j++)
				index[i][j]=new block((j<8?rand(6)+1:0),i*size,j*size);		
		sel = new sel(0,0);
		x=0;y=0;row=6;row_next=8;col_next=0;
		// Puts the bottom of the visible rows at y 304, where the rise strip is drawn.
		top=304-size*row;
		left=24;
		top_index=-1;old_top=top;bonus=-1;
		up=4;
		coord[4][0]=size;coord[4][1]=0; 
		coord[3][0]=-size;coord[3][1]=0; 
		coord[1][0]=0;coord[1][1]=-size; 
		coord[2][0]=0;coord[2][1]=size; 
		coord[KEY_NUM6][0]=size;coord[KEY_NUM6][1]=0; 
		coord[KEY_NUM4][0]=-size;coord[KEY_NUM4][1]=0; 
		coord[KEY_NUM2][0]=0;coord[KEY_NUM2][1]=-size; 
		coord[KEY_NUM8][0]=0;coord[KEY_NUM8][1]=size; 
		score=0;			
	}
	
	public int rand(int max){
		return Math.abs(generator.nextInt())%max;
	}
	
	public int rand_value(int max){
		return Math.abs(new Random().nextInt())%max;
	}	
	
	public void paint(Graphics g) {
		// While res is set drawing does nothing, so the other branch shows bg as last drawn.
		if (res){
			g.setColor(0x47A3FC);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0xFFFFFF);						
			g.setFont(mFont);
			g.drawString("Congratulations!",getWidth()/2-mFont.stringWidth("Congratulations!")/2,getHeight()/2-50,0);
			g.drawString("You gathered the total sum of!",getWidth()/2-mFont.stringWidth("You gathered the total sum of!")/2,
					     getHeight()/2-35,0);
			g.drawString(score+" pts",getWidth()/2-mFont.stringWidth(score+" pts")/2,getHeight()/2-10,0);			
			g.setFont(sFont);
			g.drawString("Play",2,getHeight()-sFont.getHeight(),0);
			g.drawString("Back",getWidth()-sFont.stringWidth("Back"),getHeight()-sFont.getHeight(),0);
		} else {
		g.drawImage(bg, 0, 0,0);			
		g.setColor(0x00000000);
        g.setFont(sFont);
		// Drawn black one pixel off, then white, for a shadow.
		g.drawString("[3 - press to UP]",getWidth()-sFont.stringWidth("[3 - press to UP]")-6,
				   getHeight()-sFont.getHeight()+1,0);
		g.setColor(0xFFFFFF);
		g.drawString("[3 - press to UP]",getWidth()-sFont.stringWidth("[3 - press to UP]")-5,
				   getHeight()-sFont.getHeight(),0);
		}
	}
	
	public void keyPressed(int key_code) {
		// Flags stay true until keyReleased, so holding star while pressing another key toggles
		// pause again.
		keys[Math.abs(key_code)] = true;
		// On the result screen key 6 exits to the menu with the score; any other key resumes play.
		if (res){
			if (keys[6]){
				stop();
				midlet.toMenu(score);				
			} else {
				res=false;				
				if (light>SUN_HEIGHT){
					stop();					
					midlet.toMenu(score);				    	
				}
			}
			return;
		}
		if (keys[KEY_STAR])
			pause=!pause;
		if (keys[6]){
			res=true;			    
			return;
		}
			// A move waits for the previous glide to end; steps past the top or left are clamped,
			// past the last visible row undone.
			if (sel.mv==false)
				if (((coord[Math.abs(key_code)][0]!=0) || (coord[Math.abs(key_code)][1]!=0)) ){
					x+=coord[Math.abs(key_code)][0];			
					y+=coord[Math.abs(key_code)][1];
					if (y<0)
						y=0;
					if (x<0)
						x=0;
					if (y>=row*size)
						y-=coord[Math.abs(key_code)][1];
					if (x>128)
				    	x=128;
					sel.move(x,y);
				}
			// Swaps the cursor cell with its right neighbor, so the cursor column must be 0 to 4.
			// Both colors are read before either changes, since each block takes its new color
			// only when its slide ends.
			if (((keys[KEY_NUM5])||(keys[5]))&&(sel.mv==false))   	
				if ((x/size+1<6) && (x/size>=0) && (y/size>=0)){
					index[x/size][y/size].move(x+size, y, index[x/size+1][y/size].color,false,0);
					index[x/size+1][y/size].move(x, y, index[x/size][y/size].color,false,0);
					sx=x/size;
					sy=y/size;
					// A new chain: its first match gets badge 0, which has no image.
					bonus=-1;
				}
			// Unless a rise is asked for while none is running, each key press fills one more hidden
			// cell.
			if (!((keys[KEY_NUM3]||keys[7]) && (top_index==-1))){
				next_randoms();
			} else {
				findtop();
				// Rises only while the span from the top block to the last visible row is under 8:
				// row 10 with top_row 3 gives 7 and rises; top_row 2 gives 8 and does not.
				if (row-top_row<8){
					top_index=0;
					row++;
					life+=18;
				}			
				// Turns the match scan off until the next swap.
				sx=-1;
				up=5;
			}
	}
	
	protected void keyReleased(int key_code) {
		keys[Math.abs(key_code)] = false;
		up=4;
	}
	
	protected void keyRepeated(int key_code) {

	}
	
	protected void pointerDragged(int x, int y) {

	}
	
	protected void pointerPressed(int x, int y) {

	}
	
	protected void pointerReleased(int x, int y) {

	}	

	public void next_randoms(){
		if (row_next<1024){
			index[col_next][row_next].color=rnd;
			col_next++;
			if (col_next>5){
				row_next++;
				col_next=0;
			}
		}
	} 
	
	
	/**
	 * Gravity for one cell: a block over an empty cell, neither sliding, takes the column from row
	 * 0 down to it onto the next block below or the last visible row.
	 */
	public void checkin(int col,int row){
		int i,row_fall;
		if ((row+1<this.row) && (index[col][row].mv==false) && (index[col][row+1].mv==false))
		if ((index[col][row].color!=0) && (index[col][row+1].color==0)){
			row_fall=row+1;
			// Leaves i on the last empty cell above a block; with no block i ends at this.row and
			// is pulled back below.
			for (i=row+1;i<this.row;i++)
				if (index[col][i].color!=0){
					i--;
					break;
				}
			row_fall=i;
			if (row_fall==this.row)
				row_fall--;
			int fall=row_fall-row;
			int er=0;
			// er becomes fall at the first empty cell or row 0 and stays, so those blocks clear
			// the column's top fall rows on landing. Example: row 2 over empty rows 3 and 4 and a
			// block at 5 gives fall 2; rows 2, 1, 0 go to 4, 3, 2.
			for (i=row;i>=0;i--){
				if ((i==0) || (index[col][i].color==0))
					er=fall;				
				index[col][i].move(col*size, row_fall*size, index[col][i].color,true,er);
				row_fall--;
			}
		}
	}

	/**
	 * Sets top_row to the highest row holding a block over all columns. Each column scan starts at
	 * the previous top_row and needs a block at or below it; the result is the smallest found,
	 * capped at 64.
	 */
	public void findtop(){
		int x;
		int t=top_row;
		int tt=64;
		for (x=0;x<6;x++){
			top_row=t;
			while (index[x][top_row].color==0)
				top_row++;			
			if (tt>top_row)
				tt=top_row;
		}
		top_row=tt;
			
	}
	
	/**
	 * Finds the first run of 4, then of 3, equal colors and starts erasing it, one run per call.
	 * Each color is one digit; empty cells and cells already erasing add "0", which breaks a run,
	 * so each digit's index is its column.
	 */
	public void checkrow(int row){
		int x,i,j,k;
		String result="";
		// Four-runs of every color come before any three-run; a run of five matches at its first
		// cell, so its last block stays.
		String sh[][]={{"1111","2222","3333","4444","5555","6666"},{"111","222","333","444","555","666"}}; 
		for (x=0;x<6;x++){
			if (index[x][row].frame==0)
				result+=index[x][row].color;
			else
				result+="0";
		}
		for (i=0;i<2;i++)
			for (j=0;j<6;j++){
				k=result.indexOf(sh[i][j]);
				if (k!=-1){
					// Counts start at 5 and rise one per cell, so cells clear one tick apart.
					int cd=5;
					for (x=k;x<k+sh[i][j].length();x++){
						index[x][row].erase(cd++);
					}
					// Marks the middle cell: (2k+len)/2 with k 1 and length 3 gives column 2.
					index[(k*2+sh[i][j].length())/2][row].badge=++bonus;					
					return;
				}					
			}
				 
	}

	/**
	 * The same search down one column, over visible rows only; each digit's index is its row.
	 */
	public void checkcol(int col){
		int i,j,k,y;
		String result="";
		String sh[][]={{"1111","2222","3333","4444","5555","6666"},{"111","222","333","444","555","666"}}; 
		for (y=0;y<row;y++){
			if (index[col][y].frame==0)
				result+=index[col][y].color;
			else
				result+="0";
		}
		for (i=0;i<2;i++)
			for (j=0;j<6;j++){
				k=result.indexOf(sh[i][j]);
				if (k!=-1){
					int cd=5;
					for (y=k;y<k+sh[i][j].length();y++){
						index[col][y].erase(cd++);
					}
					index[col][(k*2+sh[i][j].length())/2].badge=++bonus;
					return;
				}					
			}
				 
	}
	
	
	public void drawing(){
		int i,j;
		// Paused or on the result screen, blocks, cursor and rise all freeze.
		if ((pause) || (res)) return;
		goff.setColor(0x252E35);
		goff.fillRect(0,0,getWidth(),getHeight());			
		goff.drawImage(library.texture[9], 0, 0,0);
		goff.setClip(17, 14,life/20, 20);
		goff.drawImage(library.texture[10], 17, 14,0);
		goff.setClip(0, 0,getWidth(),getHeight());      
		if (score>2345){
			stop();					
			midlet.toDemo();
			return;
		}		
		if ((life<0) || (row_next>1020)){
			stop();					
			midlet.toMenu(score);
			return;
		}		
		for (i=0;i<6;i++)
			for (j=0;j<row;j++){
				index[i][j].idle();
				index[i][j].draw();				
			    checkin(i,j);
			}
		// j below 6 doubles as a column, so each column and each visible row is scanned once per
		// tick.
		if (sx!=-1)
			for (j=0;j<row;j++){
				if (j<6) checkcol(j);				
				checkrow(j);
			}
		
		sel.idle();
		sel.draw();
		// Five ticks, one top_speed step each, while the gray strip shows.
		if (top_index>-1){
			goff.drawImage(library.texture[11], left, 304,0);
			top+=top_speed[top_index];
			top_index++;
			if (top_index>4)
				top_index=-1;
		}
		goff.drawImage(library.texture[0], 0, 0,0);
		goff.setFont(mFont);
		goff.setColor(0x000000);
		goff.drawString(score+" pts",getWidth()/2-mFont.stringWidth(score+" pts")/2+1,23-mFont.getHeight()/2+1,0);
		goff.setColor(0xFFFFFF);
		goff.drawString(score+" pts",getWidth()/2-mFont.stringWidth(score+" pts")/2,23-mFont.getHeight()/2,0);		
	}
	
	public void result(){				
	}
	
	public void idle() {
		if (!gover)
			drawing();
		else 
			result();
	}
	
	public void start() {
		mainTimer = new Thread(this);
		mainTimer.start();
	}
	
	public void stop() {
		mainTimer = null;
	}
	
	public void run() {
		Thread gameLoop = Thread.currentThread();		
		// stop or a new start makes this thread differ from mainTimer, ending the loop after the
		// current tick.
		while (gameLoop == mainTimer) {			
			try {
				Thread.sleep(20);
			} catch (InterruptedException ie) {
			}
			idle();
			// The next feed color, read by next_randoms on a later key press.
			rnd=rand_value(5)+1;
			// Drain grows with the feed: 1 per played tick until row_next reaches 64, then 2;
			// none while paused or on the result screen.
			if (!(pause || res))
				life-=row_next/64+1;
			repaint(0,0,getWidth(),getHeight());
		}
	}
	
	
	class sel{
		int x,y,nx,ny,dx,dy;
		boolean mv;
		int s;

		public sel(int x,int y) {
			this.x=x;this.y=y;
			nx=this.x;ny=this.y;
			s=0;
		}
		public void idle(){
			s++;
			if (s>15)
				s=0;
			if (mv == true){
				x+=dx;y+=dy;
				if ((nx == x) && (ny == y))
					mv = false;
			}


		}

		public void move(int nx, int ny) {
			this.nx = nx;this.ny = ny;
			// Steps half the distance, so an even distance takes two ticks.
			dx = (this.nx - x)/2;
			dy = (this.ny - y)/2;
			mv = true;
		}
		public void draw(){
			goff.drawImage(library.texture[6], x+left, y+top,0);
		}
	}


	class block{
		/**
		 * x, y is the fixed cell position; rx, ry the drawn position sliding toward nx, ny; tcolor
		 * the color handed over on arrival.
		 */
		int color,tcolor,x,y,rx,ry,nx,ny,dx,dy;
		boolean mv,md;
		int clear,star,frame,an,am,badge,badge_y;

		public block(int color,int x,int y) {
			this.color = color;this.x=x;this.y=y;
			nx=this.x;ny=this.y;
			rx=this.x;ry=this.y;
			mv = false;md = false;
			frame = 0;an=0;am=0;
			badge=0;badge_y=8;
		}
		public void move(int nx,int ny,int ncolor,boolean centr,int del_to) {
			this.nx = nx;this.ny = ny;
			dx = this.nx - x;
			dy = this.ny - y;
			// Falls step 16 pixels a tick, swaps 8, toward the target.
			dx = dx==0?dx:(Math.abs(dx)/dx)*(centr?16:8);
			dy = dy==0?dy:(Math.abs(dy)/dy)*(centr?16:8);
			mv = true;
			tcolor = ncolor;
			md = centr;
			clear = del_to;
		}
		public void idle(){
			if (mv == true){
				rx+=dx;ry+=dy;
				// A fall writes its color into the cell reached, starts its landing frames and
				// clears the top clear rows of its column; a swap keeps the handed color.
				if ((nx == rx) && (ny == ry)){
					mv = false;
					if (md == true){
						index[rx/size][ry/size].color=tcolor;
						index[rx/size][ry/size].am=6;
						if (clear>=0)
							for (int j=0;j<clear;j++)
								index[x/size][j].color=0;						
						md=false;
					}
					else{
						color = tcolor;						
					}
					rx=x;ry=y;
				}
			}
			if (frame>0){
				frame--;
				// From count 5 the star shows; at 0 the block scores 10, gives 16 life and
				// empties.
				if (frame<=5 && (frame>0)){
					star=8;
				} else if (frame<=0){
					score += 10;
					life += 16;
					if (life>4160) life=4160;
					star=0;
					color=0;
					badge=0;badge_y=8;
				}


			}
			if (am>0){
				// am 6 gives shape frame 1 for three ticks, then frame 0.
				an=am/4;
				am--;
			}
		}
		public void erase(int de){
			// A cell already erasing keeps its count when runs overlap.
			if (frame==0)
				frame=de;
		}
		public void draw(){
			if (color>0){
				if (mv){
					goff.drawImage(library.shape[color][an], rx+left, ry+top,0);
				} else {
					if (star==8)
						goff.drawImage(library.texture[star], x+left, y+top,0);
					else
						goff.drawImage(library.shape[color][an], x+left, y+top,0);
				}
				// The badge rises one pixel a frame; only badge 1 to 3 have an image, so later
				// matches of a chain show none.
				if ((badge>0) && (badge<4)){
					goff.drawImage(library.texture[badge], x+1+left, y+top+4+badge_y,0);
					badge_y--;					
				}
			}
		}
	}
	
}
