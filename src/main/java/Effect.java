/*
 * Represents one on-screen effect: setup stores its position, size, type and owner data, and paint
 * draws it by type and refreshes scs with its bounds. Type 0 draws a frame of shared sprite 15 at
 * low power, or at higher power follows the player with shared actor 6 or 9. Type 4 draws shared
 * actor 8, and types 1-3 and 5-29 draw and advance the instance's own effectSprite. Positions read
 * GameScreen's static player, camera and phase state.
 */
import javax.microedition.lcdui.Graphics;

public final class Effect extends MathTable {
	/* ◎属性 */
	int x, y, w, h;
	int r2;
	int type;
	int ownerCode;
	private int speed;
	int side;
	int mlX, mlY;
	/**
	 * Bounds from the last paint; paint either fills this array in place or replaces it with the
	 * array computeBounds returns.
	 */
	short[] scs=new short[4];
	
	double radian;
	
	boolean visible;
	EnemySprite effectSprite=new EnemySprite();

	
	/* ◎构造函数 */
	public Effect() { }
	public Effect(int _x,int _y,int _w,int _h,int _r2,double _radian,int _hp,String _name,int _t,int _oc,int _speed,int _sl) {
		setup(_x, _y, _w, _h, _r2, _radian, _t, _oc, _speed, _sl);
	}
	
	/* ◎方法 */
	public final void setup(int _x,int _y,int _w,int _h,int _r2,double _radian,int _type,int _ownerCode,int _speed,int _sl) {
		x = _x;
		y = _y;
		w = _w;
		visible = true;
		h = _h;
		r2 = _r2;
		radian=_radian;
		type=_type;
		ownerCode=_ownerCode;
		speed=_speed;
		side=_sl;
		// Types 0 and 4 draw shared objects and need no sprite here. The animation index is type-1
		// for types 1-3 and type-2 from 5 up, so 3 maps to 2 and 5 to 3, leaving no gap for the
		// skipped type 4.
		if(_type!=0&&_type!=4){
			effectSprite.sprite=GameScreen.sprites[22];
			if(_type<=3&&_type>0)effectSprite.setAnimation(_type-1);
			else if(_type>=5)effectSprite.setAnimation(_type-2);
		}
	}

	/**
	 * Draws nothing while visible is false, or for a type outside 0-29.
	 */
	public final void paint(Graphics g) {

		switch(type) {
		case 0:
			if(visible){
				// At power level 7 or below, ownerCode picks the frame and speed is passed as
				// paintFrame's fifth argument.
				if(GameScreen.powerLevel<=7){
				GameScreen.sprites[15].paintFrame(g,ownerCode,x,y,speed,0,0);
				GameScreen.sprites[15].fillFrameBounds(scs,ownerCode,0,0,0,0);
				}
				else {
					
					// Above level 7 and outside the boss phase, each paint moves the effect onto
					// the player. Side 4 sits 23 pixels up, and sides 1 and 2 sit 25 left or right
					// and 45 up, with y offset by cameraY2. This path leaves scs unchanged.
					if(side==4&&!GameScreen.bossPhase){
						x=GameScreen.player.posX;
						y=GameScreen.player.posY-GameScreen.cameraY2-23;
						mlX=GameScreen.player.posX;
						mlY=0;
						GameScreen.actors[6].drawAt(-x,-y);
						// When effectDone is set, the shared actor advances and break leaves the
						// switch early.
						if(GameScreen.effectDone){
							GameScreen.actors[6].advanceFrame();
							break;
						}
					}
					if(side==1&&!GameScreen.bossPhase){
						x=GameScreen.player.posX-25;
						y=GameScreen.player.posY-45-GameScreen.cameraY2;
						mlX=GameScreen.player.posX-20;
						mlY=0;
						GameScreen.actors[9].drawAt(-x,-y);
						if(GameScreen.effectDone){
							GameScreen.actors[9].advanceFrame();
							break;
						}
					}
					if(side==2&&!GameScreen.bossPhase){
						x=GameScreen.player.posX+25;
						y=GameScreen.player.posY-45-GameScreen.cameraY2;
						mlX=GameScreen.player.posX+25;
						mlY=0;
						GameScreen.actors[9].drawAt(-x,-y);
						if(GameScreen.effectDone){
							GameScreen.actors[9].advanceFrame();
							break;
						}
					}
				}
			}
		break;
		// Types 1-3 and 5-29 share one body: draw, advance one frame, then take the bounds after
		// the advance.
		case 1:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 2:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 3:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		// Actor 8 is shared through GameScreen, so each visible type-4 effect advances that same
		// animation once per paint.
		case 4:
			if(visible){
				GameScreen.actors[8].drawAt(-x,-y);
				GameScreen.actors[8].advanceFrame();
				scs=GameScreen.actors[8].computeBounds();
			}
		break;
		case 5:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 6:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 7:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 8:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 9:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 10:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 11:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 12:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 13:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 14:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 15:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 16:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 17:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 18:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 19:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 20:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 21:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 22:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 23:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 24:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 25:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 26:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 27:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 28:
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		case 29:
			// Type 29, the highest handled, plays animation 27 of sprite 22 as set in setup.
			if (visible) {
				effectSprite.drawAt(-x,-y);
				effectSprite.advanceFrame();
				scs=effectSprite.computeBounds();
			}
		break;
		}
	}
}
