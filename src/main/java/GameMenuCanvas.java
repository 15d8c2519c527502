/*
 * Full-screen menu that lists an array of DescribedCommand entries under an optional title bar, a
 * registration line and a logo, and hands the chosen command to the LicenseChecker passed in. The
 * constructor loads images and fixes the row height. paint draws the cached title image, then the
 * scrolled content: the cached options strip, with the selected row redrawn on top of it.
 * keyPressed drives moveUp, moveDown and activateSelected, which change selectedOption or scrollY
 * and repaint. fitsOnScreen repeats the vertical layout that paint builds, so the two must change
 * together.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenuCanvas extends Canvas {
	
    /**
     * Returns null instead of throwing when the resource is missing or unreadable, so callers
     * check image fields for null before use.
     */
    private static Image loadImage(String filename) {
        try {
            return Image.createImage(filename);
        } catch (Exception e) {
            return null;
        }
    }
	
	private final int spacingY;
	private final int scrollStartY;	
	private final Image logo;
	private final int normalColor;
	private final int selectColor;
	private final int selectFillColor;
	private final int selectLineColor;
	private final Font font;
	private final LicenseChecker launcher;
	private final Font fontThin;
	private final DescribedCommand[] commands;
	private Image bulletImage;
	/**
	 * Height of the icon strip and also the width of one bullet cell; stays 0 when icon.png is
	 * missing, so the row height then depends on the font alone.
	 */
	private int bulletSize;
	private Image titleBackImage;
	private Image optionsBackImage;
	private final int optionHeight;
	private final int fontHeight;
	/**
	 * Index into commands of the highlighted row; moveUp and moveDown keep it within 0 to
	 * commands.length - 1.
	 */
	private int selectedOption;
	/**
	 * Vertical offset applied to everything below the title. It is never positive: moveDown only
	 * subtracts row heights and moveUp clamps it back to 0.
	 */
	private int scrollY;
	
	public GameMenuCanvas(LicenseChecker launcher, DescribedCommand[] commands) {
		this.setTitle("Game Menu");
		setFullScreenMode(true);
		this.launcher = launcher;
		this.commands = commands;

		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		this.fontHeight = this.font.getHeight();
		
		this.fontThin = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.spacingY = 0;
		this.scrollStartY = 0;
		this.normalColor = 0x499BD5;
		this.selectColor = 0x499BD5;
		this.selectFillColor = 0x0E283A;
		this.selectLineColor = 0x323232;
		
		this.logo = loadImage("/hovr/hovr.png");
		
		// The icon is a horizontal strip of square cells, each bulletSize wide; drawBullet picks
		// one cell by index.
		this.bulletImage = loadImage("/hovr/icon.png");
		if (this.bulletImage != null) {
			this.bulletSize = this.bulletImage.getHeight();
		}
		
		// Example: a 16-pixel font and a 20-pixel strip give rows of 20 + 2 + 2 = 24 pixels; the
		// options image and all row offsets are multiples of this.
		this.optionHeight = (fontHeight > this.bulletSize ? this.fontHeight : this.bulletSize) + 2 + 2 ;
	}
		
	/**
	 * Clips to a bulletSize square at (x, y) and draws the whole strip shifted left by bulletIndex
	 * * bulletSize, so only that cell shows: index 2 with 20-pixel cells draws the strip at x -
	 * 40. The caller's clip is saved and restored so later drawing is not confined to the square.
	 */
	private void drawBullet(Graphics graphics , int bulletIndex , int x , int y) {
		if ( this.bulletImage == null) return;
		int clipX      = graphics.getClipX();
		int clipY      = graphics.getClipY();
		int clipWidth  = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();

		graphics.setClip( x , y , this.bulletSize , this.bulletSize );		
		graphics.drawImage(this.bulletImage , x - ( bulletIndex * bulletSize ) , y , Graphics.TOP | Graphics.LEFT);
		
		graphics.setClip( clipX , clipY , clipWidth , clipHeight );	
	}
	
	/**
	 * Renders every row once in normal colours with a black fill and border; paint draws this
	 * strip and then overdraws only the selected row.
	 */
	private Image createOptionsImage() {
		int width = this.getWidth();		
		// rebuild the cached options image only when missing or the width changed
		if ( this.optionsBackImage == null || this.optionsBackImage.getWidth() != width ) {
			this.optionsBackImage = Image.createImage( width , this.optionHeight * this.commands.length );
			Graphics graphics = this.optionsBackImage.getGraphics();					
			graphics.setFont( this.font );
			for( int c = 0 ; c < this.commands.length ; c++ ) {
				this.drawItem( this.commands[ c ] , graphics , width , c , 0 , 0 , 0 , this.normalColor );
			}																						
		}
		return this.optionsBackImage;
	}
	
	/**
	 * Places the row at y + index * optionHeight, so callers pass the top of the whole list rather
	 * than the row's own top: paint passes the list's y and createOptionsImage passes 0.
	 */
	private void drawItem( DescribedCommand command , Graphics graphics , int width , int index , int y, int backgroundColor, int borderColor , int textColor ) {
        y += index * this.optionHeight;
        
        // draw background
        graphics.setColor( backgroundColor );
        graphics.fillRect( 0 , y , width , this.optionHeight);
        
        // draw border
        graphics.setColor( borderColor );
        graphics.drawRect( 0 , y , width , this.optionHeight);
        
        // draw bullet
        String       currentCommand = command.getCommandId();
        
        int          bulletIndex;
        // Each known command id picks a fixed cell of the icon strip and any other id uses cell 3;
        // cell 0 is drawn only in the title bar.
        if ( "cmd:start".equals( currentCommand ) ) {
        	bulletIndex = 1;
        } else if ( "cmd:login".equals( currentCommand ) ) {
        	bulletIndex = 2;
        } else if ( "cmd:exit".equals( currentCommand ) ) {
        	bulletIndex = 6;
        } else if ( "cmd:help".equals( currentCommand ) ) {
        	bulletIndex = 4;
        } else if ( "cmd:community".equals( currentCommand ) ) {
        	bulletIndex = 5;
        } else {
        	bulletIndex = 3;
        }
        
		// Bullet and label are both centred vertically in the row: a 24-pixel row with a 20-pixel
		// bullet starts the bullet 2 pixels down.
		this.drawBullet( graphics , bulletIndex , 5  , y + ( this.optionHeight - this.bulletSize ) / 2 );
        
        // draw label		
		graphics.setColor( textColor );
		// The label starts 5 pixels after the bullet, which is drawn at x 5.
		graphics.drawString( command.getLabel() , 10 + this.bulletSize , y + ( this.optionHeight - this.font.getHeight() ) / 2 , Graphics.TOP | Graphics.LEFT);
	}
	
    /**
     * <P>Creates an image for displaying this menu's title.
     * 
     * @return Title image, or <code>null</code> if there is no title.
     */
    private Image createTitleImage() {
		// check if there's a title...
        if ( this.getTitle() == null) {
            return null;
        }
        
        // Cached like the options image and rebuilt only when it is missing or the width changed;
        // the title text is not part of this check, so a later setTitle is not redrawn.
        int width = this.getWidth();
        if ( this.titleBackImage == null || this.titleBackImage.getWidth() != width ) {
        	// The taller of bullet and font plus 3 pixels above and below, e.g. 20 + 6 = 26 for a
        	// 20-pixel bullet.
        	int height = ( this.bulletSize > this.font.getHeight() ? this.bulletSize : this.font.getHeight() ) + 3 + 3;
        	
        	// create the title image
        	this.titleBackImage = Image.createImage( width , height );
        	Graphics graphics = this.titleBackImage.getGraphics();
        	
        	// draw background
        	graphics.setColor( 0x282828 );
        	graphics.fillRect(0, 0, width, height);
        	
        	// draw line
        	graphics.setColor( 0x3B3B3B );
        	graphics.drawLine(0, height - 1, width, height - 1 );
        	
        	// draw bullet
        	this.drawBullet( graphics , 0 , 4 , 3 );
        	
        	// now draw the title
        	graphics.setFont( this.font );
        	graphics.setColor( 0xFF9905 );
        	graphics.drawString( this.getTitle() , 8 + this.bulletSize, ( height - this.font.getHeight() ) / 2, Graphics.TOP | Graphics.LEFT );
        }
        return this.titleBackImage;
    }
	    
	/**
	 * @see Canvas#paint(Graphics)
	 */
	protected final void paint(Graphics g) {
        int width = this.getWidth();
        Image image;
        int y = 0;
                       
        // Clears the whole canvas first, since the title, text, logo and options cover only part
        // of it.
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// draw title (if there is any)
		if ( ( image = this.createTitleImage() ) != null ) {
            g.drawImage( image, 0, y, Graphics.TOP | Graphics.LEFT );
            y += image.getHeight();
            
            // Keeps scrolled content from drawing over the title bar. The clip is set before
            // translate, so it stays fixed on screen while the content moves.
            g.setClip( 0 , image.getHeight() , width , this.getHeight() - image.getHeight() );
		}
		
		// scroll the content below the title
		g.translate( 0 , this.scrollY);		
		
		String welcome = null;
		String[] userDetails  = RecordUtil.getUserDetails();
		// The greeting uses the first stored detail only when exactly three are returned;
		// otherwise the line reads Unregistered.
		if ( userDetails != null && userDetails.length == 3 ) {
			welcome = ( userDetails[ 0 ] );
		}
		
		g.setColor( this.normalColor );
		g.setFont( this.fontThin );
		String message = "Unregistered";
		if (welcome != null) {
			message = "Welcome " + welcome;
		}
		// Right-aligns the message with a 5-pixel margin by placing its left edge from its
		// measured width.
		int w = width - this.fontThin.stringWidth(message) - 5;
		g.drawString( message , w , y , Graphics.TOP | Graphics.LEFT );
		y += this.fontThin.getHeight();
		
		// The logo is centred and pushes the options down by its height; fitsOnScreen adds the
		// same heights.
		if ((image = logo) != null) {
			g.drawImage(image, (width - image.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
			y += image.getHeight();
		}
		// draw options, then the selected one highlighted on top
		if ( ( image = this.createOptionsImage() ) != null ) {
			g.drawImage( image ,  0 , y , Graphics.TOP | Graphics.LEFT );
								
			g.setFont( this.font );									
			// Repaints the selected row over the strip at the same list y in the select colours,
			// so a change of selection never rebuilds the strip.
			this.drawItem( this.commands[ this.selectedOption ] , g , width , this.selectedOption , y , this.selectFillColor , this.selectLineColor , this.selectColor );					
		}
	}
	/**
	 * @see Canvas#keyPressed(int)
	 */
	protected final void keyPressed(int keyCode) {
		// Game actions are tried first, then the digit keys 2, 5 and 8 as up, fire and down.
		switch ( this.getGameAction( keyCode ) ) {
			case Canvas.FIRE:
				this.activateSelected();
				return;
			case Canvas.UP:
			case Canvas.LEFT:
				this.moveUp(); // try up
				return;
			case Canvas.DOWN:
			case Canvas.RIGHT:
				this.moveDown(); // try down
				return;			
		}
		// Reached only when the key maps to none of the game actions handled above.
		switch( keyCode ) {
		case Canvas.KEY_NUM2:
			this.moveUp();
			return;
			
		case Canvas.KEY_NUM5:
			this.activateSelected();
			break;
		case Canvas.KEY_NUM8:
			this.moveDown();
			break;
		}		
		return;
	}	
	
    /**
     * The canvas does not act on the command itself; the launcher's commandSelected decides what
     * it does.
     */
    private final void activateSelected() {
        DescribedCommand command = this.commands[ this.selectedOption ];
        if ( this.commands != null ) {
            this.launcher.commandSelected( command );            
        }
    }	

	/**
	 * If the next row fits, the highlight moves to it; otherwise the content scrolls up one row
	 * and the highlight stays, so the next press tests the same row at its new position. Nothing
	 * happens on the last row.
	 */
	private final void moveDown() {		
		if (this.selectedOption + 1 < this.commands.length) {
			if ( this.fitsOnScreen( this.selectedOption + 1 ) ) {
				this.selectedOption++;
			} else {
				// scroll
				this.scrollY -= this.optionHeight;				
			}
			this.repaint();
		}
	}
	
	/**
	 * Mirrors moveDown, but always repaints, and on the first row it scrolls back towards the top;
	 * both scroll branches clamp scrollY to 0.
	 */
	private final void moveUp() {
		if (this.selectedOption - 1 >= 0) {
			if ( this.fitsOnScreen( this.selectedOption - 1 ) ) {
				this.selectedOption--;
			} else {
				this.scrollY += this.optionHeight;
				if ( this.scrollY > 0 ) {
					this.scrollY = 0;
				}
			}
		} else { // already at the first option, scroll back towards the top
			this.scrollY += this.optionHeight;
			if ( this.scrollY > 0 ) {
				this.scrollY = 0;
			}
		}
		
		this.repaint();				
	}
	
	/**
	 * Computes the screen top of a row as paint does: scrollY plus the title, text line and logo
	 * heights plus optionIndex rows. The row fits when it starts at least one row down and two
	 * more rows fit below it. Example: scrollY 0, title 26, text 14, no logo, 24-pixel rows: row 3
	 * starts at 40 + 72 = 112 and fits a 160-pixel screen, since 112 + 48 = 160.
	 */
	private boolean fitsOnScreen( int optionIndex ) {
		int y = this.scrollY + this.fontThin.getHeight();
		
		// This may build and cache the title image before the first paint.
		Image image = this.createTitleImage();
		if ( image != null) {
			y += image.getHeight();
		}
		
		if ( (image = logo) != null) {
			y += image.getHeight();
		}
		
		y += optionIndex * this.optionHeight;
		
		if ( y < this.optionHeight ) {
			return false;
		}
		
		if ( y + ( this.optionHeight << 1 ) > this.getHeight() ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reasserts full-screen mode each time the canvas is shown, not only in the constructor.
	 */
	protected final void showNotify() {
		this.setFullScreenMode( true );
	}	
}
